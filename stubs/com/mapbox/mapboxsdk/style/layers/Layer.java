// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): a style layer, its source and
// properties.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.maps.Style;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties live in a plain map keyed by name, so a later value replaces an earlier one. A change
 * to an attached layer asks its style to redraw.
 */
public abstract class Layer {
    private final String id;
    private final String sourceId;
    private final Map<String, Object> properties = new HashMap<>();
    private Style style;

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void attach(Style style) {
        this.style = style;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value.value);
        }
        if (style != null) {
            style.changed();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name, T fallback) {
        Object value = properties.get(name);
        return value == null ? fallback : (T) value;
    }

    public PropertyValue<String> getVisibility() {
        return new PropertyValue<>("visibility", get("visibility", Property.VISIBLE));
    }
}
