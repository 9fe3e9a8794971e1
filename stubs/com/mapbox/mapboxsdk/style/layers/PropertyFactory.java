// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): builds layer properties
// (colours as colour ints).
package com.mapbox.mapboxsdk.style.layers;

/**
 * Builds named layer properties. Colour setters keep the raw colour int where the Mapbox SDK
 * stores an rgba string, and every value is a plain PropertyValue rather than the SDK's layout or
 * paint subclasses.
 */
public class PropertyFactory {
    public static PropertyValue<String> visibility(String value) {
        return new PropertyValue<>("visibility", value);
    }

    public static PropertyValue<Float> circleRadius(Float value) {
        return new PropertyValue<>("circle-radius", value);
    }

    public static PropertyValue<Integer> circleColor(int value) {
        return new PropertyValue<>("circle-color", value);
    }

    public static PropertyValue<Integer> circleStrokeColor(int value) {
        return new PropertyValue<>("circle-stroke-color", value);
    }

    public static PropertyValue<Float> lineWidth(Float value) {
        return new PropertyValue<>("line-width", value);
    }

    public static PropertyValue<Integer> lineColor(int value) {
        return new PropertyValue<>("line-color", value);
    }

    public static PropertyValue<Integer> fillColor(int value) {
        return new PropertyValue<>("fill-color", value);
    }

    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<String> iconAnchor(String value) {
        return new PropertyValue<>("icon-anchor", value);
    }

    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new PropertyValue<>("icon-allow-overlap", value);
    }

    public static PropertyValue<Float> iconRotate(Float value) {
        return new PropertyValue<>("icon-rotate", value);
    }

    public static PropertyValue<Integer> hillshadeHighlightColor(int value) {
        return new PropertyValue<>("hillshade-highlight-color", value);
    }

    public static PropertyValue<Integer> hillshadeShadowColor(int value) {
        return new PropertyValue<>("hillshade-shadow-color", value);
    }
}
