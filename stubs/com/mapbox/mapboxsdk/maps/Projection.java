// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): screen pixels and LatLng by
// Web-Mercator maths (512 dp tiles) for the view's size and the camera.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Maps between screen pixels and LatLng with flat Web-Mercator maths around the camera target at
 * the view's centre, using only the camera's zoom, whereas the Mapbox SDK's projection also
 * accounts for camera bearing and tilt.
 */
public class Projection {
    private static final double TILE = 512;
    private static final double MAX_LAT = 85.05112878;
    private final MapView mapView;
    private final MapboxMap map;

    Projection(MapView mapView, MapboxMap map) {
        this.mapView = mapView;
        this.map = map;
    }

    /** World x in dp at the zoom. */
    public static double x(double longitude, double zoom) {
        return (longitude + 180) / 360 * TILE * Math.pow(2, zoom);
    }

    /** World y in dp at the zoom. */
    public static double y(double latitude, double zoom) {
        double lat = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * TILE * Math.pow(2, zoom);
    }

    public int getWidth() {
        return mapView.getWidth();
    }

    public int getHeight() {
        return mapView.getHeight();
    }

    public float getDensity() {
        return mapView.getResources().getDisplayMetrics().density;
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double zoom = camera.zoom;
        float density = getDensity();
        double px = (x(latLng.getLongitude(), zoom) - x(camera.target.getLongitude(), zoom)) * density + getWidth() / 2.0;
        double py = (y(latLng.getLatitude(), zoom) - y(camera.target.getLatitude(), zoom)) * density + getHeight() / 2.0;
        return new PointF((float) px, (float) py);
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double zoom = camera.zoom;
        float density = getDensity();
        double world = TILE * Math.pow(2, zoom);
        double wx = x(camera.target.getLongitude(), zoom) + (point.x - getWidth() / 2.0) / density;
        double wy = y(camera.target.getLatitude(), zoom) + (point.y - getHeight() / 2.0) / density;
        double longitude = wx / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world))));
        return new LatLng(latitude, longitude);
    }
}
