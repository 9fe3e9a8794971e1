// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): called once the map is ready.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
