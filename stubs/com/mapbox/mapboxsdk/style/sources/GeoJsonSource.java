// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): a GeoJSON source kept as features.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last GeoJSON given as a feature collection. Unlike the SDK, querySourceFeatures takes
 * no filter and returns a copy of every feature held.
 */
public class GeoJsonSource extends Source {
    private FeatureCollection features = FeatureCollection.fromFeatures(new ArrayList<>());

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    public GeoJsonSource(String id, Geometry geometry) {
        super(id);
        setGeoJson(geometry);
    }

    public void setGeoJson(FeatureCollection features) {
        this.features = features;
        if (style != null) {
            style.changed();
        }
    }

    public void setGeoJson(Feature feature) {
        setGeoJson(FeatureCollection.fromFeature(feature));
    }

    public void setGeoJson(Geometry geometry) {
        setGeoJson(Feature.fromGeometry(geometry));
    }

    public List<Feature> querySourceFeatures() {
        List<Feature> list = features.features();
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
