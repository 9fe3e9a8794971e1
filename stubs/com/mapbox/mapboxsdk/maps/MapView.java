// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): the map's view. Its render view
// draws the style's GeoJSON layers and the markers (plain lines, dots, fills and icons on a plain background);
// touches pan the camera through Mapbox's gesture detectors.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final MapboxMap mapboxMap;
    private final View renderView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean destroyed;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawMap(canvas);
            }
        };
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mapboxMap = new MapboxMap(this);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                callback.onMapReady(mapboxMap);
            }
        });
    }

    public View getRenderView() {
        return renderView;
    }

    /**
     * These lifecycle calls do nothing here, and onDestroy only stops a pending getMapAsync
     * callback, whereas Mapbox's MapView needs them to start, pause and free its renderer.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a move listener is set (in MapboxMap), so pinch, rotate, tilt and fling gestures do
        // nothing, unlike Mapbox, where they change the camera.
        mapboxMap.getGesturesManager().onTouchEvent(event);
        return true;
    }

    void invalidateMap() {
        renderView.invalidate();
    }

    /** Draws the map as it stands: background, the style's visible layers in order, then the markers. */
    void drawMap(Canvas canvas) {
        Style style = mapboxMap.getLoadingStyle();
        // The style URI only picks the background colour here; nothing is fetched or drawn from
        // it, unlike Mapbox, which renders the style's tiles.
        canvas.drawColor(style == null || !style.isFullyLoaded() ? Color.rgb(224, 224, 224)
                : style.getUri() != null && style.getUri().contains("streets") ? Color.rgb(62, 82, 70) : Color.rgb(46, 64, 52));
        if (style != null && style.isFullyLoaded()) {
            for (Layer layer : style.getLayers()) {
                if (Property.NONE.equals(layer.getVisibility().getValue())) {
                    continue;
                }
                Source source = style.getSource(layer.getSourceId());
                if (!(source instanceof GeoJsonSource)) {
                    continue;
                }
                for (Feature feature : ((GeoJsonSource) source).querySourceFeatures()) {
                    if (feature.geometry() != null) {
                        drawGeometry(canvas, style, layer, feature.geometry());
                    }
                }
            }
        }
        for (Marker marker : mapboxMap.getMarkers()) {
            if (marker.getPosition() != null && marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                Bitmap b = marker.getIcon().getBitmap();
                PointF p = mapboxMap.getProjection().toScreenLocation(marker.getPosition());
                canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight(), null);
            }
        }
    }

    private void drawGeometry(Canvas canvas, Style style, Layer layer, Geometry geometry) {
        float density = getResources().getDisplayMetrics().density;
        if (geometry instanceof GeometryCollection) {
            for (Geometry g : ((GeometryCollection) geometry).geometries()) drawGeometry(canvas, style, layer, g);
            return;
        }
        List<List<Point>> rings = new ArrayList<>();
        boolean closed = false;
        if (geometry instanceof Point) {
            rings.add(List.of((Point) geometry));
        } else if (geometry instanceof MultiPoint) {
            rings.add(((MultiPoint) geometry).coordinates());
        } else if (geometry instanceof LineString) {
            rings.add(((LineString) geometry).coordinates());
        } else if (geometry instanceof MultiLineString) {
            rings.addAll(((MultiLineString) geometry).coordinates());
        } else if (geometry instanceof Polygon) {
            rings.addAll(((Polygon) geometry).coordinates());
            closed = true;
        } else if (geometry instanceof MultiPolygon) {
            for (List<List<Point>> polygon : ((MultiPolygon) geometry).coordinates()) rings.addAll(polygon);
            closed = true;
        }
        paint.setShader(null);
        if (layer instanceof LineLayer || layer instanceof FillLayer) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            for (List<Point> ring : rings) {
                for (int i = 0; i < ring.size(); i++) {
                    PointF p = screen(ring.get(i));
                    if (i == 0) path.moveTo(p.x, p.y);
                    else path.lineTo(p.x, p.y);
                }
                if (closed) path.close();
            }
            if (layer instanceof LineLayer) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(layer.get("line-width", 1f) * density);
                paint.setColor(layer.get("line-color", Color.BLACK));
            } else if (closed) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(layer.get("fill-color", Color.BLACK));
            } else {
                return;
            }
            canvas.drawPath(path, paint);
        } else if (layer instanceof CircleLayer) {
            float radius = layer.get("circle-radius", 5f) * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(layer.get("circle-color", Color.BLACK));
            for (List<Point> ring : rings) {
                for (Point point : ring) {
                    PointF p = screen(point);
                    canvas.drawCircle(p.x, p.y, radius, paint);
                }
            }
        } else if (layer instanceof SymbolLayer) {
            // Only the icon and its rotation are drawn; a symbol's text, icon size and icon offset
            // are ignored, unlike Mapbox's SymbolLayer.
            Bitmap image = style.getImage(layer.get("icon-image", ""));
            if (image == null) {
                return;
            }
            for (List<Point> ring : rings) {
                for (Point point : ring) {
                    PointF p = screen(point);
                    canvas.save();
                    canvas.rotate(layer.get("icon-rotate", 0f), p.x, p.y);
                    canvas.drawBitmap(image, p.x - image.getWidth() / 2f, p.y - image.getHeight() / 2f, null);
                    canvas.restore();
                }
            }
        }
    }

    private PointF screen(Point point) {
        return mapboxMap.getProjection().toScreenLocation(new LatLng(point.latitude(), point.longitude()));
    }
}
