/*
 * Static 2D vector helpers on geojson Points, treating longitude as x and latitude as y in raw
 * degrees with no projection, so norm is not a ground distance.
 */
package com.yt.ythyflylibrary.base.utils;

import com.mapbox.geojson.Point;

public class VectorUtil {

    public static Point sub(Point a, Point b) {
        return Point.fromLngLat(a.longitude() - b.longitude(), a.latitude() - b.latitude());
    }

    public static Point add(Point a, Point b) {
        return Point.fromLngLat(a.longitude() + b.longitude(), a.latitude() + b.latitude());
    }

    public static Point mul(Point a, double m) {
        return Point.fromLngLat(a.longitude() * m, a.latitude() * m);
    }

    public static double norm(Point a) {
        return Math.sqrt(a.longitude() * a.longitude() + a.latitude() * a.latitude());
    }

    /**
     * z component of the 2D cross product: positive when b turns counter-clockwise from a, e.g. a
     * (1,0) and b (0,1) give 1.
     */
    public static double cross(Point a, Point b) {
        return a.longitude() * b.latitude() - a.latitude() * b.longitude();
    }
}
