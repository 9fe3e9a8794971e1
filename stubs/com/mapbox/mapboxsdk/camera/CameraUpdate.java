// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): a camera change.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
