package com.yt.ythyflylibrary.base.kml;

/**
 * A vertex of an imported track or area (JSON after "!" in the route screen's data string): x is the
 * longitude, y the latitude, z the height.
 */
public class Coordinate {
    private double x;
    private double y;
    private double z;

    public Coordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
