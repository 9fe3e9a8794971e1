// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): which gestures and ornaments the map has
// (only whether it scrolls is kept: its view draws no ornaments and only pans).
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {
    private boolean scrollGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setAttributionEnabled(boolean enabled) {
    }

    public void setLogoEnabled(boolean enabled) {
    }
}
