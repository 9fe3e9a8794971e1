/*
 * Holds one waypoint of a flight: position as double longitude and latitude, heading, time from
 * the previous waypoint, spot size and image angle. All six are set through one constructor. The
 * fields are primitives, so they default to zero and are never null.
 */
package com.yt.ythyflylibrary.base.data;

import java.io.Serializable;

public class VirtualDataBeans implements Serializable {
    private double longitude;//经度
    private double latitude;//纬度
    private float  flyangle;//当前航向角
    private float  flytime;//与上一个航点的飞行时间
    private int    largespot;//焦点的大小
    private float  imgeangle;//当前航点图片拍摄角
    /**
     * Argument order matters. Longitude comes before latitude, and flyangle, flytime and imgeangle
     * are all floats, so swapping any two of them still compiles and silently stores the wrong
     * value.
     */
    public VirtualDataBeans(double longitude, double latitude, float flyangle, float flytime, int largespot, float imgeangle) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.flyangle = flyangle;
        this.flytime = flytime;
        this.largespot = largespot;
        this.imgeangle = imgeangle;
    }

    public float getFlyangle() {
        return flyangle;
    }

    public float getFlytime() {
        return flytime;
    }

    public float getImgeangle() {
        return imgeangle;
    }

    public int getLargespot() {
        return largespot;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setFlyangle(float flyangle) {
        this.flyangle = flyangle;
    }

    public void setFlytime(float flytime) {
        this.flytime = flytime;
    }

    public void setImgeangle(float imgeangle) {
        this.imgeangle = imgeangle;
    }

    public void setLargespot(int largespot) {
        this.largespot = largespot;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // The text covers longitude, latitude, flyangle and flytime; largespot and imgeangle do
        // not appear in it.
        return "VirtualDataBeans{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", flyangle=" + flyangle +
                ", flytime=" + flytime +
                '}';
    }
}
