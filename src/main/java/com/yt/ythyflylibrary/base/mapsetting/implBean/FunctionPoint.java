/*
 * Holds one planar point whose X is latitude and Y is longitude, plus the list of StraightLines
 * registered through it. StraightLine's constructor adds itself here through addFuction, and clone
 * gives the copy a fresh empty list, so a copy never shares the original's lines.
 */
package com.yt.ythyflylibrary.base.mapsetting.implBean;

import com.yt.ythyflylibrary.base.mapsetting.basebean.AbsLatlng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FunctionPoint implements Cloneable , Serializable {

    private double X;
    private double Y;

    private int params;
    private List<StraightLine> passMe;


    /**
     * Leaves passMe null, unlike the other constructors.
     */
    public FunctionPoint() {
    }

    public FunctionPoint(double X, double Y) {
        passMe = new ArrayList<>();
        this.X = X;
        this.Y = Y;
    }

    /**
     * Uses the given list itself as passMe.
     */
    public FunctionPoint(double X, double Y, List<StraightLine> passMe) {
        this.X = X;
        this.Y = Y;
        this.passMe = passMe;
    }

    public FunctionPoint(AbsLatlng latLng) {
        passMe = new ArrayList<>();
        this.X = latLng.getLatitude();
        this.Y = latLng.getLongitude();
    }


    /**
     * contains keeps each line at most once per point.
     */
    public void addFuction(StraightLine line) {
        if (!passMe.contains(line)) {
            passMe.add(line);
        }
    }

    @Override
    public FunctionPoint clone() throws CloneNotSupportedException {
        FunctionPoint mPoint = (FunctionPoint) super.clone();
        mPoint.passMe = new ArrayList<>();
        return mPoint;
    }



    public AbsLatlng getLatLng() {
        // A live view: the anonymous object reads X and Y at each call, so later setX or setY
        // calls show through.
        return new AbsLatlng() {
            @Override
            public double getLatitude() {
                return X;
            }

            @Override
            public double getLongitude() {
                return Y;
            }
        };
    }

    public int getParams() {
        return params;
    }

    public List<StraightLine> getPassMe() {
        return passMe;
    }

    public double getX() {
        return X;
    }

    public double getY() {
        return Y;
    }

    public void setParams(int params) {
        this.params = params;
    }

    public void setX(double X) {
        this.X = X;
    }

    public void setY(double Y) {
        this.Y = Y;
    }

    @Override
    public String toString() {
        return "FunctionPoint{" +
                "X=" + X +
                ", Y=" + Y +
                ", passMe=" + passMe +
                '}';
    }


}
