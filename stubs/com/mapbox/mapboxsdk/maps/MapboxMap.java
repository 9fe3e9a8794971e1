// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): the map's state kept in memory
// (camera, style, markers, listeners); its view draws it.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {
    private static final double MIN_ZOOM = 0;
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final AndroidGesturesManager gesturesManager;
    private final List<OnMoveListener> moveListeners = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The camera has only a target and a zoom; there is no bearing or tilt, unlike Mapbox's
     * camera.
     */
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).build();
    private double maxZoom = 25.5;
    private Style style;
    private LocationComponent locationComponent;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        projection = new Projection(mapView, this);
        gesturesManager = new AndroidGesturesManager(mapView.getContext());
        gesturesManager.setMoveGestureListener(new MoveGestureDetector.OnMoveGestureListener() {
            @Override
            public boolean onMoveBegin(MoveGestureDetector detector) {
                if (!uiSettings.isScrollGesturesEnabled()) {
                    return false;
                }
                for (OnMoveListener l : new ArrayList<>(moveListeners)) l.onMoveBegin(detector);
                return true;
            }

            @Override
            public boolean onMove(MoveGestureDetector detector, float distanceX, float distanceY) {
                if (!uiSettings.isScrollGesturesEnabled()) {
                    return false;
                }
                LatLng target = projection.fromScreenLocation(new PointF(mapView.getWidth() / 2f + distanceX, mapView.getHeight() / 2f + distanceY));
                camera = new CameraPosition.Builder(camera).target(target).build();
                mapView.invalidateMap();
                for (OnMoveListener l : new ArrayList<>(moveListeners)) l.onMove(detector);
                return true;
            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector, float velocityX, float velocityY) {
                for (OnMoveListener l : new ArrayList<>(moveListeners)) l.onMoveEnd(detector);
            }
        });
    }

    public interface OnMoveListener {
        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public AndroidGesturesManager getGesturesManager() {
        return gesturesManager;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.getCameraPosition(this);
        CameraPosition.Builder b = new CameraPosition.Builder(camera);
        if (next.target != null) b.target(next.target);
        if (next.zoom != -1) b.zoom(Math.max(MIN_ZOOM, Math.min(maxZoom, next.zoom)));
        camera = b.build();
        mapView.invalidateMap();
    }

    /** No frames to animate through: the camera takes its end position at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * durationMs is ignored as well, where Mapbox animates over that many milliseconds.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    public void setMaxZoomPreference(double maxZoomPreference) {
        maxZoom = maxZoomPreference;
        moveCamera(map -> camera);
    }

    public double getMaxZoomLevel() {
        return maxZoom;
    }

    public double getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void setStyle(Style.Builder builder) {
        setStyle(builder, null);
    }

    /** Loads the style (its uri is only kept: nothing is fetched) and calls back on the main thread once loaded. */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        if (style != null) {
            style.clear();
        }
        Style next = new Style(builder.getUri(), mapView);
        style = next;
        handler.post(() -> {
            if (style != next) {
                return;
            }
            next.onLoaded();
            mapView.invalidateMap();
            if (callback != null) {
                callback.onStyleLoaded(next);
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        marker.setMapboxMap(this);
        markers.add(marker);
        mapView.invalidateMap();
        return marker;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        mapView.invalidateMap();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    public void removeOnMoveListener(OnMoveListener listener) {
        moveListeners.remove(listener);
    }

    public LocationComponent getLocationComponent() {
        if (locationComponent == null) {
            locationComponent = new LocationComponent(this);
        }
        return locationComponent;
    }

    /** Draws the map's view into a bitmap and hands it on the main thread. */
    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mapView.getWidth()), Math.max(1, mapView.getHeight()), Bitmap.Config.ARGB_8888);
        mapView.drawMap(new Canvas(bitmap));
        handler.post(() -> callback.onSnapshotReady(bitmap));
    }

    Style getLoadingStyle() {
        return style;
    }
}
