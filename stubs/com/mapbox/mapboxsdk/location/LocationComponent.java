// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): the device's location on the map,
// read from Android's LocationManager.
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

public final class LocationComponent {
    private final MapboxMap mapboxMap;
    private Context context;
    private boolean enabled;
    private int cameraMode = CameraMode.NONE;

    public LocationComponent(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public void activateLocationComponent(Context context, Style style) {
        this.context = context.getApplicationContext();
    }

    public void setLocationComponentEnabled(boolean enabled) {
        if (context == null) {
            throw new IllegalStateException("The LocationComponent has to be activated with one of the LocationComponent#activateLocationComponent overloads before any other methods are invoked.");
        }
        this.enabled = enabled;
        follow();
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
        follow();
    }

    /** The newest fix the device's providers hold, or null. */
    public Location getLastKnownLocation() {
        if (context == null) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    /**
     * Moves the camera once, to the last fix; no location updates follow and no location puck is
     * drawn, unlike Mapbox, whose tracking mode keeps following the device.
     */
    private void follow() {
        Location location = enabled && cameraMode == CameraMode.TRACKING ? getLastKnownLocation() : null;
        if (location != null) {
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }
}
