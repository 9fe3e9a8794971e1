// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): a marker on the in-memory map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class Marker {
    private LatLng position;
    private Icon icon;
    private MapboxMap mapboxMap;

    Marker() {
    }

    public void setMapboxMap(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void remove() {
        if (mapboxMap != null) {
            mapboxMap.removeMarker(this);
            mapboxMap = null;
        }
    }
}
