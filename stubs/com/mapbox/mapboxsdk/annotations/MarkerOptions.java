// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): what a new marker shows.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class MarkerOptions {
    private final Marker marker = new Marker();

    public MarkerOptions position(LatLng position) {
        marker.setPosition(position);
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        marker.setIcon(icon);
        return this;
    }

    public Marker getMarker() {
        return marker;
    }
}
