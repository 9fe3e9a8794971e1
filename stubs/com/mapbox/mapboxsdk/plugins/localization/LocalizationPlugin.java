// Stand-in for the Mapbox localization plugin v9 (not served): the map's label language (this map draws no labels).
package com.mapbox.mapboxsdk.plugins.localization;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

public final class LocalizationPlugin {
    public LocalizationPlugin(MapView mapView, MapboxMap mapboxMap, Style style) {
    }

    public void setMapLanguage(String language) {
    }
}
