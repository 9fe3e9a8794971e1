// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): builds camera changes.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.Projection;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return map -> cameraPosition;
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return map -> new CameraPosition.Builder().target(latLng).build();
    }

    /** The camera that shows the bounds whole inside the map's view, less the padding (pixels) on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return map -> {
            Projection projection = map.getProjection();
            double width = Math.max(1, projection.getWidth() - 2 * padding);
            double height = Math.max(1, projection.getHeight() - 2 * padding);
            double dx = Math.abs(Projection.x(bounds.longitudeEast, 0) - Projection.x(bounds.longitudeWest, 0));
            double dy = Math.abs(Projection.y(bounds.latitudeNorth, 0) - Projection.y(bounds.latitudeSouth, 0));
            double zoom = Math.min(log2(width / Math.max(dx, 1e-9)), log2(height / Math.max(dy, 1e-9)));
            zoom = Math.max(map.getMinZoomLevel(), Math.min(map.getMaxZoomLevel(), zoom - log2(projection.getDensity())));
            return new CameraPosition.Builder().target(bounds.getCenter()).zoom(zoom).build();
        };
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
