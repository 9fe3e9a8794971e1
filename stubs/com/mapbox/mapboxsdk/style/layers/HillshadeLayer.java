// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): a hillshade layer of the in-memory map.
package com.mapbox.mapboxsdk.style.layers;

public class HillshadeLayer extends Layer {
    public HillshadeLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public HillshadeLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
