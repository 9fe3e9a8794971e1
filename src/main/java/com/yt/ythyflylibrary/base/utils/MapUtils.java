/*
 * Draws, updates and clears Mapbox overlays on a Style, and checks routes against no-fly zones
 * fetched through ApiNoFly. Each Draw method creates a GeoJSON source and layer under fixed string
 * ids on its first call and hands later calls to the matching Update method, which replaces only
 * the geometry. GetNoFly, reached directly or through RemoveListener, feeds zone polygons to
 * DrawSign, which records their ids so SetMapSo can toggle visibility and ClearLayer can remove
 * them. RouteCenter instead reports through the setOnClickRouteLenter listener whether route
 * points fall inside a zone. GetMapLocation hit-tests a touch against circular points. Static
 * fields such as sourceBeans, type, fillIdCounter and marker are shared by every instance, while
 * strlist and pointslist belong to one instance.
 */
package com.yt.ythyflylibrary.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.utils.BitmapUtils;
import com.mapbox.turf.TurfJoins;
import com.mapbox.turf.TurfTransformation;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.data.MapCircularBean;
import com.yt.ythyflylibrary.base.data.MapLocationBean;
import com.yt.ythyflylibrary.base.data.NoFlyBean;
import com.yt.ythyflylibrary.base.data.SourceBean;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.mapsetting.implBean.StraightLine;
import com.yt.ythyflylibrary.base.network.ApiNoFly;
import com.yt.ythyflylibrary.base.network.RxSubscriber;
import com.yt.ythyflylibrary.base.rx.RxManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleRadius;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth;

public class MapUtils {

    /**
     * Only one panorama marker exists across all instances, because DrawPanoramaIcon removes the
     * previous one before storing the new marker here.
     */
    private static Marker marker;
    /**
     * Cached by DrawLocationIcon from the style. Once it is non-null, each later DrawLocationIcon
     * call removes and re-adds the location source and layer.
     */
    public GeoJsonSource geoJsonSource;
    /**
     * Layer and source ids of every drawn no-fly fill, shared by all instances. SetMapSo walks it
     * to toggle visibility, and DrawSign prunes entries whose id it reuses.
     */
    private static List<SourceBean> sourceBeans = new ArrayList<>();
    /**
     * Numeric suffix of the fill ids. DrawSign increments it before use, so after a reset to 65
     * the first ids are source-fill66 and fill-layer66.
     */
    private static int fillIdCounter = 65;
    /**
     * Fill visibility mode set by SetMapSo and read by DrawSign when it creates a layer: 1 creates
     * the layer hidden, and any other value creates it visible.
     */
    private static int type = 1;
    /**
     * Scratch map for GetMapLocation, from an index in the circular bean list to the touch's pixel
     * distance from that point. It is cleared at the start of each call.
     */
    private Map<Integer, Integer> distanceMap = new HashMap<>();
    /**
     * Colour of the sub-area GetNoFly is processing, as received from the response. Its first
     * character is later replaced by the #4D alpha prefix.
     */
    private static String color;
    private MapboxMap mapboxMap;
    private Context context;
    private Style style;
    /**
     * Point lists this instance has already drawn through DrawSign, used to skip duplicates.
     * ClearLayer does not empty it, so an outline drawn once is skipped on later calls by the same
     * instance.
     */
    private List<List<Point>> pointslist = new ArrayList<>();
    /**
     * Source ids created by DrawSign on this instance. ClearLayer derives each fill layer id from
     * them by swapping source-fill for fill-layer.
     */
    private List<String> strlist = new ArrayList<>();
    private MyOnMoveListener myOnMoveListener;
    /**
     * Receives RouteCenter's verdict: 1 when a route point falls within a no-fly polygon, and 0
     * when the polygon is clear, when no area list arrives, or on a request error.
     */
    public setOnClickRouteLenter onClickRouteLenter;

    public interface setOnClickRouteLenter {
        void routeLenter(int NumberEnter);
    }

    public void setOnClickRouteLenter(setOnClickRouteLenter onClickRouteLenter) {
        this.onClickRouteLenter = onClickRouteLenter;
    }


    /**
     * Registered by MoveMap and detached by RemoveListener or by the next MoveMap call.
     */
    public class MyOnMoveListener implements MapboxMap.OnMoveListener {

        @Override

        public void onMove(MoveGestureDetector detector) {

        }

        @Override

        public void onMoveBegin(MoveGestureDetector detector) {

        }

        @Override

        public void onMoveEnd(MoveGestureDetector detector) {
            if (detector.getLastDistanceX() > 40 || detector.getLastDistanceY() > 40) {
                PointF focalPoint = detector.getFocalPoint();
                LatLng latLng = mapboxMap.getProjection().fromScreenLocation(focalPoint);
            }

        }

    }

    /**
     * Stores the map, context and style and registers a move listener, replacing the one an
     * earlier call registered.
     */
    public void MoveMap(MapboxMap mapboxMap, Context context, Style style) {
        if (this.mapboxMap != null && myOnMoveListener != null) {
            this.mapboxMap.removeOnMoveListener(myOnMoveListener);
        }
        this.context = context;
        this.style = style;
        this.mapboxMap = mapboxMap;
        myOnMoveListener = new MyOnMoveListener();
        mapboxMap.addOnMoveListener(myOnMoveListener);
    }

    /**
     * Detaches the move listener unless causeType is 1, resets the fill id counter, then requests
     * no-fly zones around the screen centre of mapView. The centre is the view's X and Y plus half
     * its width and height in integer pixels. For a view at (0, 0) sized 1080 by 1920 that gives
     * (540, 960), which the projection turns into the LatLng passed to GetNoFly.
     */
    public void RemoveListener(int causeType, MapboxMap mapboxMap, MapView mapView, Style style, Context context) {
        if (causeType != 1) {
            mapboxMap.removeOnMoveListener(myOnMoveListener);
        }

        // Resetting here without ClearLayer lets new fills reuse ids still on the style. DrawSign
        // handles that case by removing the old source and layer before reusing the id.
        fillIdCounter = 65;
        int top = mapView.getTop();
        int bottom = mapView.getBottom();
        int left = mapView.getLeft();
        int right = mapView.getRight();
        int x = right - left;
        int y = bottom - top;
        int centerX = (int) (mapView.getX() + x / 2);
        int centerY = (int) (mapView.getY() + y / 2);
        LatLng latLng = mapboxMap.getProjection().fromScreenLocation(new PointF(centerX, centerY));
        GetNoFly(latLng, context, style);
    }

    /**
     * Removes the fill layer and the source for every source id recorded in strlist. sourceBeans is
     * static, so clearing it affects all instances.
     */
    public void ClearLayer(Style style) {
        sourceBeans.clear();
        fillIdCounter = 65;
        for (int i = 0; i < strlist.size(); i++) {
            // Layer ids mirror source ids, so source-fill66 maps to fill-layer66. The layer goes
            // first because Mapbox will not remove a source that a layer still uses.
            style.removeLayer(strlist.get(i).replace("source-fill", "fill-layer"));
            style.removeSource(strlist.get(i));
        }
        strlist.clear();
    }

    /**
     * Shows points through the source-id source and the layer-id circle layer. The first call on a
     * style creates both with the given radius and a white colour. Later calls only replace the
     * geometry through UpdateDrawCircle, so size takes effect only at creation.
     */
    public static void DrawCircle(List<Point> points, Style style, float size) {
        if (style == null) {
            return;
        }
        GeoJsonSource sourceid = style.getSourceAs("source-id");
        if (sourceid != null) {
            UpdateDrawCircle(points, style);
            return;
        }
        style.addSource(
                new GeoJsonSource("source-id",
                        FeatureCollection.fromFeatures(
                                new Feature[]{Feature.fromGeometry(LineString.fromLngLats(points))}))
        );
        // Constants.circleLayer is also assigned by DrawCircle2, so it refers to whichever of the
        // two created its layer last.
        Constants.circleLayer = new CircleLayer("layer-id", "source-id");


        style.addLayer(Constants.circleLayer.withProperties(
                circleRadius(size),
                circleColor(Color.parseColor("#ffffff"))
        )
        );


    }

    /**
     * Same pattern as DrawCircle with separate ids, source-idww and layer-idww, and a yellow
     * colour, so both sets can be on the map together.
     */
    public static void DrawCircle2(List<Point> points, Style style, float size) {
        if (style == null) {
            return;
        }
        GeoJsonSource sourceid = style.getSourceAs("source-idww");
        if (sourceid != null) {
            UpdateDrawCircle2(points, style);
            return;
        }
        style.addSource(
                new GeoJsonSource("source-idww",
                        FeatureCollection.fromFeatures(
                                new Feature[]{Feature.fromGeometry(LineString.fromLngLats(points))}))
        );
        Constants.circleLayer = new CircleLayer("layer-idww", "source-idww");


        style.addLayer(Constants.circleLayer.withProperties(
                circleRadius(size),
                circleColor(Color.parseColor("#fff000"))
        )
        );


    }

    /**
     * Draws the points as a green line through source-line and linelayer. Later calls go to
     * UpdateDrawLine, which also records the self-intersection flag; the first call, which creates
     * the line, does not record it.
     */
    public static void DrawLine(List<Point> points, Style style, float size) {
        if (style == null) {
            return;
        }
        GeoJsonSource source = style.getSourceAs("source-line");
        if (source != null) {
            UpdateDrawLine(points, style);
            return;
        }
        style.addSource(
                new GeoJsonSource("source-line",
                        FeatureCollection.fromFeatures(
                                new Feature[]{Feature.fromGeometry(LineString.fromLngLats(points))}))
        );
        LineLayer lineLayer = new LineLayer("linelayer", "source-line");

        style.addLayer(lineLayer.withProperties(
                lineWidth(size),
                lineColor(Color.parseColor("#2ECC71"))
        )
        );


    }

    /**
     * Places the start-route icon at point under ids suffixed with i, so several icons can
     * coexist. Any existing layer and source with that suffix are removed first, layer before
     * source, and then image, source and layer are all re-created. visible goes to the visibility
     * property, whose values are "visible" and "none".
     */
    public static void DrawIcon(Point point, Style style, Context context, String i, String visible) {
        if (style == null) {
            return;
        }
        GeoJsonSource iconlistsource = style.getSourceAs("source-icon" + i);
        if (iconlistsource != null) {

            style.removeLayer("line-icon" + i);
            style.removeSource("source-icon" + i);
        }
        //绘制Icon图层
        Drawable drawable = context.getResources().getDrawable(R.mipmap.start_route);
        Bitmap bitmap = BitmapUtils.getBitmapFromDrawable(drawable);
        // Adding an image under an existing id replaces it, so repeated calls with the same i keep
        // a single image.
        style.addImage("icon-id" + i, bitmap);
        //Add the marker image to map
        style.addSource(new GeoJsonSource("source-icon" + i,
                com.mapbox.geojson.Point.fromLngLat(point.longitude(), point.latitude())));
        style.addLayer(new SymbolLayer("line-icon" + i, "source-icon" + i)
                .withProperties(PropertyFactory.iconImage("icon-id" + i),
                        PropertyFactory.visibility(visible),
                        PropertyFactory.iconAnchor(String.valueOf(0.5))
                ));
    }

    /**
     * Same as DrawIcon for the end-route icon, using endicon ids so that start and end markers
     * with the same i do not collide.
     */
    public static void DrawEndIcon(Point point, Style style, Context context, String i, String visible) {
        if (style == null) {
            return;
        }
        GeoJsonSource iconlistsource = style.getSourceAs("source-endicon" + i);
        if (iconlistsource != null) {

            style.removeLayer("line-endicon" + i);
            style.removeSource("source-endicon" + i);
        }
        //绘制Icon图层
        Drawable drawable = context.getResources().getDrawable(R.mipmap.end_route);
        Bitmap bitmap = BitmapUtils.getBitmapFromDrawable(drawable);
        style.addImage("icon-endid" + i, bitmap);
        //Add the marker image to map
        style.addSource(new GeoJsonSource("source-endicon" + i,
                com.mapbox.geojson.Point.fromLngLat(point.longitude(), point.latitude())));
        style.addLayer(new SymbolLayer("line-endicon" + i, "source-endicon" + i)
                .withProperties(PropertyFactory.iconImage("icon-endid" + i),
                        PropertyFactory.visibility(visible),
                        PropertyFactory.iconAnchor(String.valueOf(0.5))
                ));
    }



    /**
     * Draws or updates a 2-pixel route line keyed by i and coloured by str, a Color.parseColor
     * string such as #RRGGBB or #AARRGGBB. When the source already exists only the geometry
     * changes; colour and visibility keep their values from creation.
     */
    public static void DrawRouteLine(List<Point> points, Style style, String i, String str, String visible) {
        if (style == null) {
            return;
        }
        GeoJsonSource source = style.getSourceAs("source-routeline" + i);
        if (source != null) {
            UpdateRouteDrawLine(points, style, i);
            return;
        }
        style.addSource(
                new GeoJsonSource("source-routeline" + i,
                        FeatureCollection.fromFeatures(
                                new Feature[]{Feature.fromGeometry(LineString.fromLngLats(points))}))
        );
        LineLayer lineLayer = new LineLayer("line-routelayer" + i, "source-routeline" + i);

        style.addLayer(lineLayer.withProperties(
                lineWidth(2f),
                PropertyFactory.visibility(visible),
                lineColor(Color.parseColor(str))
        )
        );


    }

    /**
     * Parallel to DrawRouteLine with routeline1 ids, which allows a second line per suffix i.
     */
    public static void DrawRouteLine1(List<Point> points, Style style, String i, String str, String visible) {
        if (style == null) {
            return;
        }
        GeoJsonSource source = style.getSourceAs("source-routeline1" + i);
        if (source != null) {
            UpdateRouteDrawLine1(points, style, i);
            return;
        }
        style.addSource(
                new GeoJsonSource("source-routeline1" + i,
                        FeatureCollection.fromFeatures(
                                new Feature[]{Feature.fromGeometry(LineString.fromLngLats(points))}))
        );
        LineLayer lineLayer = new LineLayer("line-routelayer1" + i, "source-routeline1" + i);

        style.addLayer(lineLayer.withProperties(
                lineWidth(2f),
                PropertyFactory.visibility(visible),
                lineColor(Color.parseColor(str))
        )
        );


    }

    /**
     * Puts a rotated point icon at each point, each with its own index-suffixed image, source and
     * symbol layer, and with overlap allowed. Indices restart at 0 on every call, so layers from
     * an earlier call with more points keep their higher indices on the map.
     */
    public static void DrawRouteSpotIcon(List<Point> points, Style style, Context context) {
        if (style == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = false;

// downsample by a factor of 6
        options.inSampleSize = 6;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_point_big, options);

        for (int i = 0; i < points.size(); i++) {
            GeoJsonSource iconlistsource = style.getSourceAs("source-spot" + i);
            // The same decoded bitmap backs every index's image. It is added before the removal
            // check, so it is refreshed whether or not the source already exists.
            style.addImage("icon-spot" + i, bitmap);
            if (iconlistsource != null) {
                style.removeLayer("line-spot" + i);
                style.removeSource("source-spot" + i);
            }
            FunctionPoint point1 = new FunctionPoint(points.get(i).latitude(), points.get(i).longitude());
            // Constants.latLng must be set before this call. Each icon is rotated by the angle
            // StraightLine gives for the segment from the point toward that location.
            FunctionPoint point2 = new FunctionPoint(Constants.latLng.getLatitude(), Constants.latLng.getLongitude());
            StraightLine line = new StraightLine(point1, point2);
            float angle =line.getRotate(point1);
            //Add the marker image to map
            style.addSource(new GeoJsonSource("source-spot" + i,
                    points.get(i)));
            style.addLayer(new SymbolLayer("line-spot" + i, "source-spot" + i)
                    .withProperties(PropertyFactory.iconImage("icon-spot" + i),
                            PropertyFactory.iconAllowOverlap(true),
                            PropertyFactory.iconAnchor(Property.ICON_ANCHOR_CENTER),
                            PropertyFactory.iconRotate(angle)

                    ));
        }
    }

    /**
     * Requests no-fly zones for latLng and draws each sub-area as a translucent fill through
     * DrawSign. Coordinates arrive as rings of [longitude, latitude] pairs.
     */
    public void GetNoFly(LatLng latLng, Context context, Style style) {


        RxManager mRxManager = new RxManager();

        // The request sends longitude first, with both values as decimal strings.
        mRxManager.add(ApiNoFly
                .GetNoFly("" + latLng.getLongitude(), "" + latLng.getLatitude())
                .subscribeWith(new RxSubscriber<NoFlyBean>(context, false) {
                    @Override
                    public void _onNext(NoFlyBean noFlyBean) {
                        if (noFlyBean != null) {
                            List<NoFlyBean.AreasDTO> areas = noFlyBean.getAreas();
                            if (areas == null) {
                                return;
                            }
                            List<List<LatLng>> holeList = new ArrayList<>();


                            if (areas.size() > 0) {
                                for (int Arer = 0; Arer < areas.size(); Arer++) {
                                    List<NoFlyBean.AreasDTO.SubAreasDTO> sub_areas = areas.get(Arer).getSub_areas();
                                    if (sub_areas == null) {
                                        // A null sub-area list ends the whole callback, so areas
                                        // after it are not drawn.
                                        return;
                                    }
                                    if (sub_areas.size() > 0) {
                                        for (int Sub = 0; Sub < sub_areas.size(); Sub++) {
                                            // color is static and is overwritten for each sub-area
                                            // before that sub-area's polygon is drawn.
                                            color = sub_areas.get(Sub).getColor();
                                            List<List<List<Double>>> polygon_points = sub_areas.get(Sub).getPolygon_points();
                                            if (polygon_points == null) {
                                                continue;
                                            }

                                            if (polygon_points.size() > 0) {
                                                List<LatLng> hole = new ArrayList<>();

                                                // Every ring of the sub-area is appended to one
                                                // list, so a sub-area with several rings becomes a
                                                // single outline.
                                                for (int Poi = 0; Poi < polygon_points.size(); Poi++) {
                                                    List<List<Double>> pointsDTOS = polygon_points.get(Poi);
                                                    for (int j = 0; j < pointsDTOS.size(); j++) {
                                                        List<Double> pointsDTO = pointsDTOS.get(j);
                                                        // Index 1 is latitude and index 0 is longitude,
                                                        // following the GeoJSON coordinate order.
                                                        LatLng latlng = new LatLng(pointsDTO.get(1), pointsDTO.get(0));
                                                        hole.add(latlng);

                                                    }

                                                }
                                                holeList.add(hole);
                                            }

                                            // holeList is cleared at the end of each sub-area, so
                                            // at this point it holds at most this sub-area's
                                            // outline.
                                            if (holeList.size() > 0) {
                                                for (int i = 0; i < holeList.size(); i++) {
                                                    // The leading # is dropped and #4D is put in front,
                                                    // turning #RRGGBB into #AARRGGBB with alpha 0x4D,
                                                    // which is 77 of 255 or about 30 percent. For
                                                    // example, #FF0000 becomes #4DFF0000.
                                                    String substring = color.substring(1, color.length());
                                                    List<LatLng> latLngs = holeList.get(i);
                                                    List<Point> listspoint = new ArrayList<>();
                                                    for (LatLng latLng : latLngs) {
                                                        Point point = Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude());
                                                        listspoint.add(point);
                                                    }
                                                    if (style == null) {
                                                        return;
                                                    }
                                                    DrawSign(listspoint, style, "#4D" + substring, holeList.size());
                                                }
                                            }

                                            holeList.clear();
                                        }

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void _onError(String error) {
                        ToastUtil.showShort(context, error);

                    }

                }).getDisposable());
    }

    /**
     * Stores choice in the shared type and applies it to every recorded fill: 1 hides them and 2
     * shows them. Other values leave existing layers as they are, while DrawSign will still create
     * new layers visible.
     */
    public void SetMapSo(int choice, Style style) {
        if (style == null) {
            return;
        }
        type = choice;
        if (sourceBeans.size() > 0) {
            for (int i = 0; i < sourceBeans.size(); i++) {

                Layer fillLayers = style.getLayer(sourceBeans.get(i).getLayer_id());
                if (fillLayers != null) {
                    if (choice == 1) {
                        fillLayers.setProperties(PropertyFactory.visibility(Property.NONE));
                    } else if (choice == 2) {
                        fillLayers.setProperties(PropertyFactory.visibility(Property.VISIBLE));
                    }

                }
            }
        }

    }

    /**
     * Animates to zoom only when it lies within the map's limits after both limits are truncated
     * to int. For example, a maximum of 20.5 becomes 20, so a request for 21 is dropped silently.
     */
    public void SetZoom(MapboxMap mapboxMap, int zoom) {
        int maxZoom = (int) mapboxMap.getMaxZoomLevel();
        int minZoom = (int) mapboxMap.getMinZoomLevel();
        if (zoom > maxZoom) {
            return;
        }
        if (zoom < minZoom) {
            return;
        }
        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().zoom(zoom).build()));
    }

    /**
     * Adds one no-fly polygon as a fill layer coloured by color, hidden or shown according to
     * type, and records its ids in sourceBeans, strlist and pointslist. It returns early on a null
     * style, or when the same point list was already drawn; List.contains compares the lists
     * element by element.
     */
    public void DrawSign(List<Point> listspoint, Style style, String color, int i) {
        if (style == null) {
            return;
        }
        if (pointslist.size() > 0) {
            if (pointslist.contains(listspoint)) {
                return;
            }
        }
        // fillIdCounter is advanced and the source id recorded in strlist before the load check. If
        // the style is not loaded, the id is used up and nothing is drawn. Ids run "source-fill66",
        // "source-fill67", … after a reset to 65.
        fillIdCounter = fillIdCounter + 1;
        strlist.add("source-fill" + fillIdCounter);
        boolean fullyLoaded = style.isFullyLoaded();
        if (!fullyLoaded) {
            fullyLoaded = style.isFullyLoaded();
        }
        if (fullyLoaded) {
            GeoJsonSource source = style.getSourceAs("source-fill" + fillIdCounter);
            // After fillIdCounter is reset to 65, new ids can repeat ones still on the style. The
            // old source and layer are removed here and their SourceBean is dropped before the id is
            // reused.
            if (source != null) {

                style.removeLayer("fill-layer" + fillIdCounter);
                style.removeSource("source-fill" + fillIdCounter);
                if (sourceBeans.size() > 0) {
                    for (int j = 0; j < sourceBeans.size(); j++) {
                        if (("fill-layer" + fillIdCounter).equals(sourceBeans.get(j).getLayer_id()) &&
                                ("source-fill" + fillIdCounter).equals(sourceBeans.get(j).getSource_id())) {
                            sourceBeans.remove(j);
                        }
                    }

                }


            }
            // The points form the single outer ring of the polygon.
            List<List<Point>> polygonList = new ArrayList<>();
            polygonList.add(listspoint);

// Create a Polygon object
            Polygon polygon = Polygon.fromLngLats(polygonList);
            style.addSource(
                    new GeoJsonSource("source-fill" + fillIdCounter,
                            polygon));

            FillLayer fillLayer = new FillLayer("fill-layer" + fillIdCounter, "source-fill" + fillIdCounter);
            // Visibility comes from the shared type set by SetMapSo, so new fills match the
            // current toggle.
            if (type == 1) {
                fillLayer.setProperties(PropertyFactory.visibility(Property.NONE));

            } else {
                fillLayer.setProperties(PropertyFactory.visibility(Property.VISIBLE));

            }
            fillLayer.setProperties(fillColor(Color.parseColor(color)));
            SourceBean sourceBean = new SourceBean("fill-layer" + fillIdCounter, "source-fill" + fillIdCounter);
            // The bean is recorded so that SetMapSo can later find fill-layerN by its id.
            sourceBeans.add(sourceBean);
            style.addLayer(fillLayer);
            pointslist.add(listspoint);

        }
    }

    /**
     * Finds which circular point a touch hits. A point counts when the touch, converted to LatLng,
     * lies inside a 0.1 km Turf circle around it and its screen distance from the touch is under
     * 36 dp converted to pixels; among the hits, the smallest distance wins. On a hit, map
     * dragging is turned off and a MapLocationBean with the index and circulartype is returned;
     * otherwise the result is null.
     */
    public MapLocationBean GetMapLocation(MapboxMap mapboxMap, List<MapCircularBean> mapCircularBeans, MotionEvent event, Context context) {

        distanceMap.clear();
        int touchRadius = DensityUtil.dip2px(context, 36);
        MapLocationBean mapLocationBean = null;
        if (mapCircularBeans != null) {

            boolean world_is = false;
            LatLng latLng = mapboxMap.getProjection().fromScreenLocation(new PointF((int) event.getX(), (int) event.getY()));
            for (int i = 0; i < mapCircularBeans.size(); i++) {
                Polygon polygon = TurfTransformation.circle(Point.fromLngLat(mapCircularBeans.get(i).latLng.longitude(), mapCircularBeans.get(i).latLng.latitude()), 0.1);
                world_is = TurfJoins.inside(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()), polygon);

                if (world_is) {
                    PointF ppaint = mapboxMap.getProjection().toScreenLocation(
                            new LatLng(mapCircularBeans.get(i).latLng.latitude(), mapCircularBeans.get(i).latLng.longitude())
                    );
                    // Pixel distance by Pythagoras: a touch at (100, 100) and a point at (130,
                    // 140) give sqrt(30² + 40²) = 50.
                    int Radius = (int) (Math.sqrt(Math.pow(event.getX() - ppaint.x, 2) + Math.pow(event.getY() - ppaint.y, 2)));
                    //在点圈内
                    distanceMap.put(i, Radius);

                }

                // distanceMap is non-empty whenever world_is is true, which getKeyOfMinValue
                // needs. This runs after every hit, so a later, closer point overwrites the
                // result.
                if (distanceMap != null && world_is) {
                    int[] nearest = getKeyOfMinValue(distanceMap);
                    if (nearest != null && nearest.length > 0) {
                        if (nearest[1] < touchRadius) {
                            // The move detector is disabled here and is not re-enabled anywhere in
                            // this class.
                            mapboxMap.getGesturesManager().getMoveGestureDetector().setEnabled(false);
                            mapLocationBean = new MapLocationBean(nearest[0], mapCircularBeans.get(nearest[0]).circulartype);
                        }
                    }
                }

            }
        }
        return mapLocationBean;

    }

    /**
     * Returns {key, value} of the entry with the smallest value by sorting a copy of the entries
     * in ascending order. For example, {0=50, 2=20} gives {2, 20}. The map must be non-empty,
     * because the first element of the sorted list is read.
     */
    public static int[] getKeyOfMinValue(Map<Integer, Integer> input) {
        //定义一个列表，用来接收拿出的最小值的键值
        int[] key = new int[2];

        //定义一个List列表，用来接收取出的数组
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(input.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                return o1.getValue() - o2.getValue();//按值升序
            }
        });


        //默认提出最小数组
        key[0] = list.get(0).getKey();
        key[1] = list.get(0).getValue();

        return key;
    }

    /**
     * Shows the panorama icon as a Marker annotation at point. The static marker keeps one
     * panorama marker across all instances. style is only checked for null.
     */
    public static void DrawPanoramaIcon(Point point, Style style, Context context, MapboxMap mapboxMap) {
        if (style == null) {
            return;
        }

        Icon icon = IconFactory.getInstance(context).fromResource(R.mipmap.panorama);


        if (marker != null) {
            marker.remove();
        }

        marker = mapboxMap.addMarker(new MarkerOptions()
                .position(new LatLng(point.latitude(), point.longitude()))
                .icon(icon));


    }

    /**
     * Shows an 80-pixel circle at point in translucent green, using source-panoramaid and
     * layer-panoramaid, and later calls only move it through UpdateDrawPanoramaCircle. The fill
     * #332ECC71 carries alpha 0x33, which is 51 of 255 or about 20 percent.
     */
    public static void DrawPanoramaCircle(Point point, Style style) {
        if (style == null) {
            return;
        }
        GeoJsonSource sourceid = style.getSourceAs("source-panoramaid");
        if (sourceid != null) {
            UpdateDrawPanoramaCircle(point, style);
            return;
        }
        style.addSource(
                new GeoJsonSource("source-panoramaid", point)
        );
        CircleLayer circleLayer = new CircleLayer("layer-panoramaid", "source-panoramaid");


        style.addLayer(circleLayer.withProperties(
                circleRadius(80f),
                PropertyFactory.circleStrokeColor(Color.parseColor("#ff2ECC71")),//圆边线颜色
                circleColor(Color.parseColor("#332ECC71"))
        )
        );


    }

    /**
     * Checks route points against the no-fly zones around the route centre and reports the result
     * through onClickRouteLenter. listspoint supplies the centre and functionPoints supplies the
     * points tested.
     */
    public void RouteCenter(List<MapCircularBean> listspoint, Context context, List<FunctionPoint> functionPoints) {

        if (listspoint == null || functionPoints == null) {
            return;
        }
        if (listspoint.size() == 0) {
            return;
        }

        // Only points with circulartype 0 go into the bounds. The Mapbox LatLngBounds.Builder
        // throws when fewer than two points were included, so a single such point is the centre.
        LatLngBounds.Builder boundingBoxBuilder = new LatLngBounds.Builder();
        LatLng one = null;
        int included = 0;
        for (MapCircularBean marker : listspoint) {
            if (marker.circulartype == 0) {
                one = new LatLng(marker.latLng.latitude(), marker.latLng.longitude());
                boundingBoxBuilder.include(one);
                included++;
            }
        }
        if (one == null) {
            return;
        }
        // For two included points at latitude/longitude (30, 120) and (32, 122), the bounds centre
        // is (31, 121).
        LatLng latLngCenter = included == 1 ? one : boundingBoxBuilder.build().getCenter();


        RxManager mRxManager = new RxManager();

        // The verdict arrives later in the subscriber, after RouteCenter has already returned.
        mRxManager.add(ApiNoFly
                .GetNoFlyOne("" + latLngCenter.getLongitude(), "" + latLngCenter.getLatitude())
                .subscribeWith(new RxSubscriber<NoFlyBean>(context, false) {
                    @Override
                    public void _onNext(NoFlyBean noFlyBean) {
                        if (noFlyBean != null) {
                            List<NoFlyBean.AreasDTO> areas = noFlyBean.getAreas();
                            if (areas == null) {
                                // A missing area list is treated as clear and reported as 0, while
                                // an empty list reports nothing.
                                if (onClickRouteLenter != null) {
                                    onClickRouteLenter.routeLenter(0);
                                }
                                return;
                            }
                            List<List<LatLng>> holeList = new ArrayList<>();


                            if (areas.size() > 0) {
                                for (int Arer = 0; Arer < areas.size(); Arer++) {
                                    List<NoFlyBean.AreasDTO.SubAreasDTO> sub_areas = areas.get(Arer).getSub_areas();
                                    if (sub_areas == null) {
                                        return;
                                    }
                                    if (sub_areas.size() > 0) {
                                        // Only the first sub-area of each area is tested against
                                        // the route. The other sub-areas are ignored here, unlike
                                        // in GetNoFly.
                                        for (int Sub = 0; Sub < 1; Sub++) {
                                            List<List<List<Double>>> polygon_points = sub_areas.get(Sub).getPolygon_points();
                                            if (polygon_points == null) {
                                                continue;
                                            }

                                            if (polygon_points.size() > 0) {
                                                List<LatLng> hole = new ArrayList<>();

                                                for (int Poi = 0; Poi < polygon_points.size(); Poi++) {
                                                    List<List<Double>> pointsDTOS = polygon_points.get(Poi);
                                                    for (int j = 0; j < pointsDTOS.size(); j++) {
                                                        List<Double> pointsDTO = pointsDTOS.get(j);
                                                        LatLng latlng = new LatLng(pointsDTO.get(1), pointsDTO.get(0));
                                                        hole.add(latlng);

                                                    }

                                                }
                                                holeList.add(hole);
                                            }

                                            // routeLenter is called once per polygon checked. A
                                            // listener may therefore get 1 for one zone and 0 for
                                            // a later one, and nothing at all when functionPoints
                                            // is empty.
                                            if (holeList.size() > 0) {
                                                for (int i = 0; i < holeList.size(); i++) {

                                                    List<LatLng> latLngs = holeList.get(i);
                                                    List<Point> listspoint = new ArrayList<>();
                                                    for (LatLng latLng : latLngs) {
                                                        Point point = Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude());
                                                        listspoint.add(point);
                                                    }
                                                    List<List<Point>> polygonList = new ArrayList<>();
                                                    polygonList.add(listspoint);
                                                    Polygon polygon = Polygon.fromLngLats(polygonList);
                                                    if (functionPoints.size() > 0) {
                                                        int Flag = 0;
                                                        for (FunctionPoint point : functionPoints) {
                                                            // Each route point is widened to a 0.1 km Turf
                                                            // circle. The point counts as inside when any vertex
                                                            // of that circle's outer ring lies inside the zone
                                                            // polygon, so points within about 0.1 km outside the
                                                            // boundary also trigger.
                                                            Polygon polygonFly = TurfTransformation.circle(Point.fromLngLat(point.getLatLng().getLongitude(), point.getLatLng().getLatitude()), 0.1);
                                                            if (polygonFly != null && polygonFly.coordinates() != null && polygonFly.coordinates().size() > 0) {
                                                                List<Point> points = polygonFly.coordinates().get(0);

                                                                for (Point pointLng : points) {
                                                                    boolean world_is = TurfJoins.inside(pointLng, polygon);
                                                                    if (world_is) {
                                                                        Flag = 1;
                                                                        break;
                                                                    }
                                                                }
                                                            }

                                                            if (Flag == 1) {
                                                                ToastUtils.showLong("当前航线处于禁飞区域");
                                                                if (onClickRouteLenter != null) {
                                                                    onClickRouteLenter.routeLenter(1);

                                                                }
                                                                // The first offending point stops the scan for this
                                                                // polygon, after the toast and a report of 1.
                                                                break;
                                                            }

                                                        }

                                                        if (Flag == 0) {
                                                            if (onClickRouteLenter != null) {
                                                                onClickRouteLenter.routeLenter(0);
                                                            }
                                                        }

                                                    }


                                                }
                                            }

                                            holeList.clear();

                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void _onError(String error) {
                        if (onClickRouteLenter != null) {
                            onClickRouteLenter.routeLenter(0);
                        }
                        ToastUtil.showShort(context, error);

                    }

                }).getDisposable());

    }

    /**
     * Replaces the geometry of source-id, and does nothing if DrawCircle has not created that
     * source yet.
     */
    public static void UpdateDrawCircle(List<Point> points, Style style) {
        if (style == null) {
            return;
        }
        GeoJsonSource source = style.getSourceAs("source-id");
        if (source == null) {
            return;
        }
        source.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(points))}));


    }

    /**
     * Replaces the geometry of source-idww, and does nothing before DrawCircle2 has created it.
     */
    public static void UpdateDrawCircle2(List<Point> points, Style style) {
        if (style == null) {
            return;
        }
        GeoJsonSource source = style.getSourceAs("source-idww");
        if (source == null) {
            return;
        }
        source.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(points))}));


    }

    /**
     * DrawRouteLine calls this only after its own null check, so style must be non-null here.
     */
    public static void UpdateRouteDrawLine(List<Point> points, Style style, String i) {

        GeoJsonSource source = style.getSourceAs("source-routeline" + i);
        if (source == null) {
            return;
        }
        source.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(points))}));


    }

    /**
     * Same as UpdateRouteDrawLine for the routeline1 source; style must be non-null.
     */
    public static void UpdateRouteDrawLine1(List<Point> points, Style style, String i) {

        GeoJsonSource source1 = style.getSourceAs("source-routeline1" + i);
        if (source1 == null) {
            return;
        }

        source1.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(points))}));


    }

    /**
     * Besides replacing source-line's geometry, stores under the SPUtils key Intersecting the
     * value 1 when MapCommonUtils.checkSelfIntersecting reports that the path crosses itself, and
     * 2 otherwise. The flag is written even when style is null or the source is missing.
     */
    public static void UpdateDrawLine(List<Point> points, Style style) {
        List<LatLng> latLngList = new ArrayList<>();


        for (int i = 0; i < points.size(); i++) {
            LatLng latLng = new LatLng(points.get(i).latitude(), points.get(i).longitude());
            latLngList.add(latLng);
        }
        SPUtils spUtils = SPUtils.getInstance();
        if (MapCommonUtils.checkSelfIntersecting(latLngList)) {
            spUtils.put("Intersecting", "1");
        } else {
            spUtils.put("Intersecting", "2");
        }
        Log.e("是否存在相交", MapCommonUtils.checkSelfIntersecting(latLngList) + "");

        if (style == null) {
            return;
        }
        GeoJsonSource source = style.getSourceAs("source-line");
        if (source == null) {
            return;
        }
        source.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(points))}));


    }

    /**
     * Moves the panorama circle. style must be non-null, which DrawPanoramaCircle ensures before
     * calling.
     */
    public static void UpdateDrawPanoramaCircle(Point point, Style style) {
        GeoJsonSource sourceid = style.getSourceAs("source-panoramaid");
        if (sourceid == null) {
            return;
        }
        sourceid.setGeoJson(FeatureCollection.fromFeature(Feature.fromGeometry(Point.fromLngLat(point.longitude(), point.latitude()))));

    }

    /**
     * Draws the aircraft icon at point, rotated by angle degrees, and only on a fully loaded
     * style. The image is swapped on each call, and the source and layer are rebuilt rather than
     * updated. angle must be non-null because it is parsed from its string form.
     */
    public void DrawLocationIcon(Point point, Style style, Context context, MapboxMap mapboxMap, Double angle) {
        if (style == null || !style.isFullyLoaded()) {
            return;
        }
        // On the first call, for a style without the source, this stays null and removal is
        // skipped. From the next call on, the cached value is non-null, so the old source and
        // layer are removed before they are added again.
        if (geoJsonSource == null) {
            geoJsonSource = style.getSourceAs("source-loactionicon");
        }

        style.removeImage("icon-loactionimge");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.aircraft, options);

        style.addImage("icon-loactionimge", bitmap);

        if (geoJsonSource != null) {
            style.removeLayer("line-loactionicon");
            style.removeSource("source-loactionicon");
        }
        //Add the marker image to map
        style.addSource(new GeoJsonSource("source-loactionicon", point));

        style.addLayer(new SymbolLayer("line-loactionicon", "source-loactionicon")
                .withProperties(PropertyFactory.iconImage("icon-loactionimge"),
                        PropertyFactory.iconRotate(Float.valueOf(String.valueOf(angle)))
                ));
    }


    /**
     * Moves the location icon without changing its rotation. It does nothing before
     * DrawLocationIcon has created the source.
     */
    public void UpdateLocationIcon(Point point, Style style) {
        if (style == null) {
            return;
        }
        GeoJsonSource source = style.getSourceAs("source-loactionicon");
        if (source == null) {
            return;
        }
        source.setGeoJson(FeatureCollection.fromFeature(Feature.fromGeometry(Point.fromLngLat(point.longitude(), point.latitude()))));


    }

    /**
     * Looks up the id source-endicon with no suffix, so it only finds an end icon that DrawEndIcon
     * created under exactly that id.
     */
    public static void UpdateEndIcon(Point point, Style style) {
        if (style == null) {
            return;
        }
        GeoJsonSource iconlistsource = style.getSourceAs("source-endicon");
        if (iconlistsource == null) {
            return;
        }

        iconlistsource.setGeoJson(FeatureCollection.fromFeature(Feature.fromGeometry(Point.fromLngLat(point.longitude(), point.latitude()))));


    }

    /**
     * Same lookup with no suffix for the start icon, source-icon; style must be non-null.
     */
    public static void UpdateIcon(Point point, Style style) {

        GeoJsonSource iconlistsource = style.getSourceAs("source-icon");
        if (iconlistsource == null) {
            return;
        }

        iconlistsource.setGeoJson(FeatureCollection.fromFeature(Feature.fromGeometry(Point.fromLngLat(point.longitude(), point.latitude()))));


    }

    /**
     * Same create-then-update pattern as DrawCircle, using source-smallid and layer-smallid in
     * white, with size applied only at creation.
     */
    public static void DrawSmallCircle(List<Point> points, Style style, float size) {
        if (style == null) {
            return;
        }
        GeoJsonSource sourceid = style.getSourceAs("source-smallid");
        if (sourceid != null) {
            UpdateDrawSmallCircle(points, style);
            return;
        }
        style.addSource(
                new GeoJsonSource("source-smallid",
                        FeatureCollection.fromFeatures(
                                new Feature[]{Feature.fromGeometry(LineString.fromLngLats(points))}))
        );
        CircleLayer circleLayer = new CircleLayer("layer-smallid", "source-smallid");


        style.addLayer(circleLayer.withProperties(
                circleRadius(size),
                circleColor(Color.parseColor("#ffffff"))
        )
        );


    }

    /**
     * style must be non-null; DrawSmallCircle checks it before calling.
     */
    public static void UpdateDrawSmallCircle(List<Point> points, Style style) {

        GeoJsonSource source = style.getSourceAs("source-smallid");
        if (source == null) {
            return;
        }
        source.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(points))}));


    }


    /**
     * Returns the midpoints of consecutive pairs: n points with n > 2 give n - 1 midpoints, so A,
     * B, C gives mid(A, B) and mid(B, C). Fewer than three points give an empty list. When the
     * last point repeats the first, as in a closed ring, every edge is covered.
     */
    public static List<com.mapbox.geojson.Point> getLineCenterLatlng(List<com.mapbox.geojson.Point> polygon) {
        List<com.mapbox.geojson.Point> points = new ArrayList<>();

        if (polygon.size() > 2) {  //线的最小条件
            int pos_1 = 0;
            for (int i = 0; i < polygon.size() - 1; i++) {
                pos_1++;
                if (pos_1 == polygon.size()) {
                    pos_1 = 0;
                }
                points.add(getMidpoint(polygon.get(i), polygon.get(pos_1)));
            }
        }

        return points;
    }

    /**
     * Averages longitude and latitude separately in degrees, since the minimum plus half the
     * difference equals the mean. For example, (10, 40) and (20, 44) give (15, 42). This is a
     * planar midpoint, not a geodesic one.
     */
    public static com.mapbox.geojson.Point getMidpoint(com.mapbox.geojson.Point a, com.mapbox.geojson.Point b) {
        double ax = (Math.max(a.longitude(), b.longitude()) - Math.min(a.longitude(), b.longitude())) / 2;
        double ay = (Math.max(a.latitude(), b.latitude()) - Math.min(a.latitude(), b.latitude())) / 2;

        return com.mapbox.geojson.Point.fromLngLat(Math.min(a.longitude(), b.longitude()) + ax, Math.min(a.latitude(), b.latitude()) + ay);
    }


    /**
     * 保存本地图片
     */
    public static void savePic(Bitmap mImages, String strFileName) {
        // strFileName must include a parent directory. Otherwise getParentFile returns null, and
        // the log call throws an exception that neither catch block handles.
        try {
            File file = new File(strFileName);
            File file1 = file.getParentFile();
            Log.e("picsaver", file1.toString());
            if (!file1.exists()) {
                file1.mkdirs();
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //质量压缩100表示不压缩
            mImages.compress(Bitmap.CompressFormat.JPEG, 20, baos);
            //创建文件
            file.createNewFile();
            // The file is opened again by path after createNewFile, and FileOutputStream truncates
            // any earlier content.
            FileOutputStream fos = new FileOutputStream(new File(strFileName));

            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
