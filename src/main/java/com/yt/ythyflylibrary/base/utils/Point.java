/*
 * Holds a latitude/longitude pair as boxed doubles, with value equality on both coordinates and a
 * "[lat,lng]" text form.
 */
package com.yt.ythyflylibrary.base.utils;

public class Point {
    private Double lng;

    private Double lat;

    public Point(){

    }
    public Point(Double lat,Double lng){
        // Null arguments become 0.
        this.lng = lng==null?0:lng.doubleValue();
        this.lat = lat==null?0:lat.doubleValue();
    }
    public Point(String latlng){
        // Parses "lat,lng" text with latitude first, trimming each part: "30.5, 114.3" gives lat
        // 30.5 and lng 114.3.
        String[] points = latlng.split(",");
        this.lng = points[1]==null?0:Double.valueOf(points[1].trim()).doubleValue();
        this.lat = points[0]==null?0:Double.valueOf(points[0].trim()).doubleValue();
    }
    @Override
    public boolean equals(Object obj) {
        if(this==obj)
            return true;
        if(obj==null)
            return false;
        if(obj instanceof Point){
            Point point = (Point)obj;
            // Uses Double.equals, so both coordinates must match exactly.
            if(point.lat.equals(this.lat)&&point.lng.equals(this.lng))
                return true;
            else{
                return false;
            }
        }
        else{
            return false;
        }
    }

    public Double latitude() {
        return lat;
    }

    public Double longitude() {
        return lng;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    @Override
    public String toString() {
        return "[" + lat + "," + lng + "]";
    }
}
