// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): a map style held in memory, its
// sources, ordered layers and images; the map's view draws them.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.util.Log;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps sources, layers and images in memory and asks the view to redraw after each change once
 * loaded. Unlike the Mapbox SDK, nothing is read from the uri, so a loaded style starts with no
 * layers. A duplicate source or layer id throws a plain RuntimeException rather than the SDK's
 * CannotAddSourceException or CannotAddLayerException.
 */
public class Style {
    private final String uri;
    private final MapView mapView;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    private boolean fullyLoaded;

    Style(String uri, MapView mapView) {
        this.uri = uri;
        this.mapView = mapView;
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    public static class Builder {
        private String uri;

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }

        public String getUri() {
            return uri;
        }
    }

    public String getUri() {
        return uri;
    }

    void onLoaded() {
        fullyLoaded = true;
    }

    void clear() {
        fullyLoaded = false;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    private void check(String method) {
        if (!fullyLoaded) {
            throw new IllegalStateException("Calling " + method + " when a newer style is loading/has loaded.");
        }
    }

    public void addSource(Source source) {
        check("addSource");
        if (sources.containsKey(source.getId())) {
            throw new RuntimeException("Source " + source.getId() + " already exists");
        }
        source.attach(this);
        sources.put(source.getId(), source);
        changed();
    }

    public Source getSource(String id) {
        check("getSource");
        return sources.get(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String id) {
        return (T) getSource(id);
    }

    /** A source that a layer still uses is kept. */
    public boolean removeSource(String id) {
        check("removeSource");
        if (!sources.containsKey(id)) {
            return false;
        }
        for (Layer layer : layers) {
            if (id.equals(layer.getSourceId())) {
                Log.w("Mbgl", "Source '" + id + "' is in use, cannot remove");
                return false;
            }
        }
        sources.remove(id).attach(null);
        changed();
        return true;
    }

    public void addLayer(Layer layer) {
        addLayerAt(layer, layers.size());
    }

    /** Below the given layer; on top when the style has no layer of that id. */
    public void addLayerBelow(Layer layer, String below) {
        int index = indexOf(below);
        addLayerAt(layer, index < 0 ? layers.size() : index);
    }

    private void addLayerAt(Layer layer, int index) {
        check("addLayer");
        if (indexOf(layer.getId()) >= 0) {
            throw new RuntimeException("Layer " + layer.getId() + " already exists");
        }
        layer.attach(this);
        layers.add(Math.max(0, Math.min(index, layers.size())), layer);
        changed();
    }

    private int indexOf(String id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public Layer getLayer(String id) {
        check("getLayer");
        int index = indexOf(id);
        return index < 0 ? null : layers.get(index);
    }

    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public boolean removeLayer(String id) {
        check("removeLayer");
        int index = indexOf(id);
        if (index < 0) {
            return false;
        }
        layers.remove(index).attach(null);
        changed();
        return true;
    }

    public void addImage(String name, Bitmap image) {
        check("addImage");
        images.put(name, image);
        changed();
    }

    public Bitmap getImage(String id) {
        check("getImage");
        return images.get(id);
    }

    public void removeImage(String name) {
        check("removeImage");
        images.remove(name);
        changed();
    }

    /** Sources and layers report their changes here, so the view draws again. */
    public void changed() {
        if (fullyLoaded) {
            mapView.invalidateMap();
        }
    }
}
