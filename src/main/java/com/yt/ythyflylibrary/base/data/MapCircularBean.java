/*
 * Stores either a Mapbox Point with an int circulartype or a list of LatLng points, depending on
 * which of the two constructors is used.
 */
package com.yt.ythyflylibrary.base.data;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.Serializable;
import java.util.List;

public class MapCircularBean implements Serializable {
    public Point latLng;
    public int circulartype;
    private List<LatLng> points;

    public MapCircularBean(Point latLng, int circulartype) {
        this.latLng = latLng;
        this.circulartype = circulartype;
    }

    /**
     * When built from a list, latLng stays null and circulartype stays 0. When built from a point,
     * points stays null.
     */
    public MapCircularBean(List<LatLng> points) {
        this.points = points;
    }

    public int getCirculartype() {
        return circulartype;
    }

    public Point getLatLng() {
        return latLng;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setCirculartype(int circulartype) {
        this.circulartype = circulartype;
    }

    public void setLatLng(Point latLng) {
        this.latLng = latLng;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        // points is not part of this string, so two beans that differ only in their lists print
        // the same.
        return "MapCircularBean{" +
                "latLng=" + latLng +
                ", circulartype=" + circulartype +
                '}';
    }
}
