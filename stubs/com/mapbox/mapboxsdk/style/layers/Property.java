// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): property value names.
package com.mapbox.mapboxsdk.style.layers;

public final class Property {
    public static final String VISIBLE = "visible";
    public static final String NONE = "none";
    public static final String ICON_ANCHOR_CENTER = "center";

    private Property() {
    }
}
