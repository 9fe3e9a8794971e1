/*
 * Serializable pair of a corner FunctionPoint and the float angle FourAngleUtils.angle computes
 * for it; FourAngle returns four of these and logs them through toString.
 */
package com.yt.ythyflylibrary.base.utils.four;

import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;

import java.io.Serializable;

public class FourAngleBeans implements Serializable {
    private FunctionPoint latLng;
    /**
     * Value of StraightLine.getRotate for the corner, in whatever unit that method uses.
     */
    private float angle;

    @Override
    public String toString() {
        return "FourAngleBeans{" +
                "latLng=" + latLng +
                ", angle=" + angle +
                '}';
    }

    public FourAngleBeans(FunctionPoint latLng, float angle) {
        this.latLng = latLng;
        this.angle = angle;
    }

    public FunctionPoint getLatLng() {
        return latLng;
    }

    public float getAngle() {
        return angle;
    }

    public void setLatLng(FunctionPoint latLng) {
        this.latLng = latLng;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
