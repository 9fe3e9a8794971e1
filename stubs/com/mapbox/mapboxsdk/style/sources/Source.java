// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): a style source.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.mapboxsdk.maps.Style;

public abstract class Source {
    private final String id;
    protected Style style;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void attach(Style style) {
        this.style = style;
    }
}
