package com.yt.ythyflylibrary.base.utils;

import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;

import java.util.ArrayList;
import java.util.List;

/**
 * Distances on the outline of a survey area.
 */
public class DistanceUtil {
    /**
     * The polygon grown outward: each vertex moved {@code distance} metres away from the centre of
     * the vertices, along the bearing from the centre to it.
     */
    public static List<Point> getExpandAreaPoints(List<Point> polygon, int distance) {
        List<Point> expanded = new ArrayList<>();
        if (polygon == null || polygon.isEmpty()) {
            return expanded;
        }
        double lng = 0;
        double lat = 0;
        for (Point point : polygon) {
            lng += point.longitude();
            lat += point.latitude();
        }
        Point centre = Point.fromLngLat(lng / polygon.size(), lat / polygon.size());
        for (Point point : polygon) {
            double bearing = TurfMeasurement.bearing(centre, point);
            expanded.add(TurfMeasurement.destination(point, distance, bearing, TurfConstants.UNIT_METERS));
        }
        return expanded;
    }
}
