// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): a raster elevation source (its
// tiles are not fetched).
package com.mapbox.mapboxsdk.style.sources;

public class RasterDemSource extends Source {
    public RasterDemSource(String id, String uri) {
        super(id);
    }
}
