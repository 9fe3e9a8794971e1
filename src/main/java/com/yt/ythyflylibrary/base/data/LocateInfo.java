/*
 * Holds a longitude, a latitude and an in-China flag as public fields, which can also be reached
 * through getters and setters.
 */
package com.yt.ythyflylibrary.base.data;

import java.io.Serializable;

public class LocateInfo implements Serializable {
    public double longitude;    //经度
    /**
     * The field is spelled Latitude with a capital L, so toString prints Latitude= and direct
     * field access must use that spelling.
     */
    public double Latitude;     //纬度
    public boolean isChina;     //是否在中国

    public LocateInfo(){
    }
    /**
     * Takes latitude first and longitude second, the reverse of the field order, and leaves
     * isChina false.
     */
    public LocateInfo(double latitude, double longitude){
        this.longitude = longitude;
        this.Latitude = latitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return longitude;
    }
    public boolean isChina() {
        return isChina;
    }

    public void setChina(boolean china) {
        isChina = china;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    @Override
    public String toString() {
        return "LocateInfo{" +
                "longitude=" + longitude +
                ", Latitude=" + Latitude +
                ", isChina=" + isChina +
                '}';
    }
}
