/*
 * Embeds a Mapbox map into a layout supplied by the caller. It loads a bundled satellite style
 * with Chinese labels and a hillshade layer, then moves the camera to the device position held in
 * Constants. InitMap must run first, because it stores the route helpers, task record and route
 * type that the map-ready and style-loaded callbacks read later. When the style loads, either a
 * saved route list is handed to RouteSettingView, or a position comes from Constants, the map's
 * location component or an AMap request; UserInitlocation then centres the camera, computes no-fly
 * areas and builds the route once. Touches on the map are turned into drag distances for a
 * registered SetonTouchListener.
 */
package com.yt.ythyflylibrary.base.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin;
import com.mapbox.mapboxsdk.style.layers.HillshadeLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.RasterDemSource;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.kml.Coordinate;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.AMapLocationUtil;
import com.yt.ythyflylibrary.base.utils.IsMT300Utils;
import com.yt.ythyflylibrary.base.utils.MapUtils;
import com.yt.ythyflylibrary.base.utils.RouteUtils;

import java.util.List;

public class InitMapView extends Activity implements OnMapReadyCallback, View.OnTouchListener {
    private LocationComponent locationComponent;
    private Marker marker;
    private MapView mapView;
    private MapboxMap mapboxMap;
    private LocationEngine mLocationEngine;
    private Context context;
    /**
     * Equal to 1 when onStyleLoaded should restore the saved task record; any other value skips
     * that branch.
     */
    private int isnew;
    private RouteUtils routeUtils;
    private RouteSettingView routeSettingView;
    private task_info taskInfo;
    public onMapViewListener onMapViewListener;

    // 定位状态，1 表示尚未完成初始定位
    private int LocationState = 1;
    public static final long DEFAULT_INTERVAL = 5000; // 默认定位间隔
    private static final long DEFAULT_FASTEST_INTERVAL = 2000; // 最快定位间隔
    public static final float DEFAULT_DISPLACEMENT = 1; // 最小位移间隔，以米为单位
    private static final long DEFAULT_MAX_WAIT_TIME = 10000; //最长定位间隔
    /**
     * Asks for high-accuracy fixes every 5 s, never more often than every 2 s, with batched
     * delivery delayed at most 10 s, and only after at least 1 m of movement.
     */
    public LocationEngineRequest mLocationEngineRequest = new LocationEngineRequest.Builder(DEFAULT_INTERVAL).
            setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY).
            setDisplacement(DEFAULT_DISPLACEMENT). //米 （两次定位offset需>=1）
            setMaxWaitTime(DEFAULT_MAX_WAIT_TIME). //最长定位间隔
            setFastestInterval(DEFAULT_FASTEST_INTERVAL). //最快定位间隔
            build();// 实例化LocationRequest对象
    private LocationEngineResult engineResult;
    /**
     * Set to 2 by UserLocation; from then on every UserInitlocation call animates the camera, not
     * only the first one.
     */
    private int NewLocationState = 1;
    // 地形阴影
    private static final String SOURCE_ID = "hillshade-source";
    private static final String LAYER_ID = "hillshade-layer";
    private static final String SOURCE_URL = "mapbox://mapbox.terrain-rgb"; // 地形高程栅格数据
    private static final String HILLSHADE_HIGHLIGHT_COLOR = "#008924";
    /**
     * The hillshade layer is inserted beneath this layer of the loaded style, so terrain shading
     * is drawn under it.
     */
    private static final String LAYER_BELOW_ID = "waterway-river-canal-shadow";
    // 当前地图样式
    private Style styles;
    private int scrollstate = 0;
    // 航线类型
    private long type = 0;
    /**
     * Waypoints passed to InitMap; a non-empty list makes the one-shot setup in UserInitlocation
     * build the route from them.
     */
    private List<Coordinate> constants;
    public SetonTouchListener setonTouchListener;

    public void SetonTouchListener(SetonTouchListener setonTouchListener) {
        this.setonTouchListener = setonTouchListener;
    }

    /**
     * 初始化地图控件
     * 动态添加控件
     *
     * @param context 上下文
     * @param map_va  承载地图的布局
     */
    public MapView InitMap(Context context, int iswe, RouteUtils routeUtils, RouteSettingView routeSettingView, task_info taskinfo, RelativeLayout map_va, long linetype, List<Coordinate> constant) {
        // Fields are stored before getMapAsync because onMapReady and the style callback later
        // read context, isnew, type, taskInfo and the route helpers.
        View view = View.inflate(context, R.layout.fly_mapview, null);
        this.context = context;
        this.isnew = iswe;
        constants = constant;
        type = linetype;
        this.routeUtils = routeUtils;
        this.routeSettingView = routeSettingView;
        this.taskInfo = taskinfo;
        mapView = (MapView) view.findViewById(R.id.Activity_Main_Map);
        // Map readiness is asynchronous, so mapboxMap is still null when InitMap returns, until
        // onMapReady runs.
        mapView.getMapAsync(this);
        map_va.addView(view);
        // Touches on the map go to onTouch, which returns false so the map still handles its own
        // gestures.
        mapView.setOnTouchListener(this);
        return mapView;
    }

    /**
     * 移除旧的标记并将视角移到定位点
     * @param myLocation //图标
     * @param position  //地图视角
     */
    public void LoadLocation(Icon myLocation, CameraPosition position) {
        //判断地图上是否有标记。
        if (marker != null) {
            //清除掉定位的点。
            marker.remove();
        }
        // Animates to the given position; UserInitlocation passes zoom 15 and UserLocation passes
        // zoom 16.
        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    /**
     * 地图监听
     */
    public interface onMapViewListener {
        /**
         * Called from onStyleLoaded, at the end of every UserLocation call and once when the
         * initial location setup completes, so implementations must tolerate repeated calls.
         */
        void SetonMapViewListener(Style styles, MapboxMap mapboxMap, LocationEngine mLocationEngine);
    }

    /**
     * 触摸监听
     */
    public interface SetonTouchListener {
        /**
         * length is the pixel distance from the touch-down point; MotionState is 1 while moving
         * and 2 on release, when length is always 0.0.
         */
        void TouchListener(double length, MotionEvent action, int MotionState);
    }

    /**
     * Must be set before the style finishes loading, because onStyleLoaded and the location
     * methods call this listener without a null check.
     */
    public void SetMapViewListener(onMapViewListener onMapViewListener) {
        this.onMapViewListener = onMapViewListener;
    }

    public void requestAMapLocation() {
        // The callback ignores the AMapLocation it receives and reruns UserInitlocation, which
        // reads the coordinates from Constants.
        AMapLocationUtil.getInstance().getLocation(new AMapLocationUtil.LocationCallback() {
            @Override
            public void onLocation(AMapLocation amapLocation) {
                UserInitlocation();
            }
        });
    }

    /**
     * 添加初始化定位数据
     */
    public void UserInitlocation() {
        //当前视角的位置
        CameraPosition position = new CameraPosition.Builder()
                .target(new LatLng(Constants.GPSLatitude, Constants.GPSLongitude)) // Sets the new camera position
                .zoom(15.0) // Sets the zoom
                .build(); // Creates a CameraPosition from the builder

        Icon myLocation = IconFactory.getInstance(context).fromResource(R.drawable.fangxiang1);//图钉

        // The camera moves on every call only after UserLocation has set NewLocationState to 2;
        // before that, only the one-shot block below moves it.
        if (NewLocationState == 2) {
            LoadLocation(myLocation, position);
        }

        //判断图层是否加载完成，如果完成了，就进行禁飞区计算
        if (styles != null) {
            // GetNoFly receives the style, so it is skipped until the style has loaded.
            new MapUtils().GetNoFly(new LatLng(Constants.GPSLatitude, Constants.GPSLongitude), context, styles);
        }

        //判断MapboxMap是否为空并且LocationState是不是等于1
        if (mapboxMap != null && LocationState == 1) {
            // Setting LocationState to 2 first makes this block run only once; later location
            // updates only move the camera and recompute no-fly areas.
            LocationState = 2;
            onMapViewListener.SetonMapViewListener(styles, mapboxMap, mLocationEngine);
            LoadLocation(myLocation, position); //当前位置

            // 有航点数据时初始化航线
            if (constants != null) {
                if (constants.size() > 0) {
                    // The route is built from the route type passed to InitMap and the waypoint
                    // list, anchored at the current GPS position.
                    routeUtils.Initroute(context, mapboxMap, styles, new LatLng(Constants.GPSLatitude, Constants.GPSLongitude), type, constants);
                }
            }
        }
    }

    /**
     * Records the style and makes later UserInitlocation calls always move the camera. When
     * Constants holds a non-zero position, it repeats the centring, no-fly and one-shot route
     * steps at zoom 16, and it always notifies the listener at the end.
     */
    public void UserLocation(Style style) {
        styles = style;
        NewLocationState = 2;
        // A coordinate of exactly 0 counts as no fix yet; for example, latitude 30.5 with
        // longitude 0 still skips the whole block.
        if (Constants.GPSLongitude != 0 && Constants.GPSLatitude != 0) {
            //当前视角的位置
            CameraPosition position = new CameraPosition.Builder()
                    .target(new LatLng(Constants.GPSLatitude, Constants.GPSLongitude)) // Sets the new camera position
                    .zoom(16.0) // Sets the zoom
                    .build(); // Creates a CameraPosition from the builder

            Icon myLocation = IconFactory.getInstance(context).fromResource(R.drawable.fangxiang1);//图钉

            if (NewLocationState == 2) {
                LoadLocation(myLocation, position);
            }

            //判断图层是否加载完成，如果完成了，就进行禁飞区计算
            if (styles != null) {
                new MapUtils().GetNoFly(new LatLng(Constants.GPSLatitude, Constants.GPSLongitude), context, styles);
            }

            //判断MapboxMap是否为空并且LocationState是不是等于1
            if (mapboxMap != null && LocationState == 1) {
                LocationState = 2;
                onMapViewListener.SetonMapViewListener(styles, mapboxMap, mLocationEngine);
                LoadLocation(myLocation, position); //当前位置
                // 航线类型不为 5 时初始化航线
                if (type != 5) {
                    // Here the route is started with type 1 and the stored waypoints rather than
                    // the type given to InitMap, and only when that type is not 5.
                    long state = 1;
                    routeUtils.Initroute(context, mapboxMap, styles, new LatLng(Constants.GPSLatitude, Constants.GPSLongitude), state, constants);
                }
            }
        }
        // 设置过后添加图层
        onMapViewListener.SetonMapViewListener(styles, mapboxMap, mLocationEngine);
    }

    /**
     * 启用定位组件
     */
    @SuppressLint("MissingPermission")
    public void enableLocationComponent(Style loadedMapStyle) {
        // Needs onMapReady to have run first, because mapboxMap is dereferenced directly.
        locationComponent = mapboxMap.getLocationComponent();//获取定位组件

        locationComponent.activateLocationComponent(context, loadedMapStyle);//激活定位组件
        // On M300 products the AMap request and the context and permission checks are skipped, and
        // the component is not enabled; tracking mode and the last-known-location lookup still
        // run.
        if (IsMT300Utils.isM300Product()) {
        } else {
            try {
                requestAMapLocation();
            } catch (Exception e) {
                // Any failure of the AMap request is rethrown unchecked, ending this method.
                throw new RuntimeException(e);
            }
            if (context == null) {
                return;
            }
            // 检查权限
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without fine or coarse location permission the method returns here, so tracking
                // mode and the last-known-location lookup are never set up.
                return;
            }
            locationComponent.setLocationComponentEnabled(true);
        }
        locationComponent.setCameraMode(CameraMode.TRACKING);
        Log.i("vvv", "hhh" + "纬度" + Constants.GPSLatitude + "经度" + Constants.GPSLongitude);
        // A cached fix is copied into Constants so UserInitlocation centres on it; without one,
        // the AMap request is sent again, and its callback calls UserInitlocation.
        Location lastKnownLocation = locationComponent.getLastKnownLocation();
        if (lastKnownLocation != null) {
            Constants.GPSLatitude = lastKnownLocation.getLatitude();
            Constants.GPSLongitude = lastKnownLocation.getLongitude();
            Log.i("vvv", "纬度" + Constants.GPSLatitude + "经度" + Constants.GPSLongitude);
            UserInitlocation();
        } else {
            try {
                requestAMapLocation();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        // Stored before the style is requested, because the style callback and UserInitlocation
        // both check this field.
        this.mapboxMap = mapboxMap;
        mapboxMap.getUiSettings().setAttributionEnabled(false);
        mapboxMap.getUiSettings().setLogoEnabled(false);
        mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
        // Everything that needs a Style waits for onStyleLoaded, since the style file loads
        // asynchronously from the app assets.
        mapboxMap.setStyle(new Style.Builder().fromUri("asset://Satellite.json"), new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                styles = style;
                LocalizationPlugin localizationPlugin = new LocalizationPlugin(mapView, mapboxMap, style);
                // Switches the map labels to the name_zh field of the style's data.
                localizationPlugin.setMapLanguage("name_zh");
                //第一次进入的时候
                //判断航点数据是不是为空
                if (isnew == 1) {
                    // 判断上次任务规划信息
                    if (type == 3L) {
                        //设置兴趣点位置
                        String[] split = taskInfo.getInterest_spot().split(",");
                        // The interest spot is stored as "latitude,longitude"; for example
                        // "30.5,114.3" gives LatLng(30.5, 114.3), and a value without a comma
                        // throws here.
                        Constants.latLng = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
                    }
                    // 如果航点不为空就进行添加到点的集合当中
                    if (!TextUtils.isEmpty(taskInfo.getRoute_list())) {
                        // The saved route is restored instead of a location-driven one, and
                        // LocationState 2 stops UserInitlocation from building a second route.
                        LocationState = 2;//已经定位就不要在执行定位监听了
                        routeSettingView.Initdata(taskInfo, routeSettingView, mapboxMap, routeUtils, style, type);
                    } else {
                        // 当前的位置加载
                        LocationState = 1;
                        if (Constants.GPSLongitude == 0 || Constants.GPSLatitude == 0) {
                            enableLocationComponent(style);
                        } else {
                            UserInitlocation();
                        }
                    }
                }

                //判断地图模式加载  定位点图标 禁飞区
                onMapViewListener.SetonMapViewListener(style, mapboxMap, mLocationEngine);
                // Runs on every style load; if the branch above already completed the one-shot
                // setup, LocationState is 2 and UserInitlocation only re-centres and recomputes
                // no-fly areas.
                if (Constants.GPSLongitude == 0 || Constants.GPSLatitude == 0) {
                    enableLocationComponent(style);
                } else {
                    UserInitlocation();
                }
                // 添加山体阴影的地形源数据
                style.addSource(new RasterDemSource(SOURCE_ID, SOURCE_URL));

                // 添加山体阴影图层
                style.addLayerBelow(new HillshadeLayer(LAYER_ID, SOURCE_ID)
                        // 设置高光与阴影的颜色
                        .withProperties(
                                PropertyFactory.hillshadeHighlightColor(Color.parseColor(HILLSHADE_HIGHLIGHT_COLOR)),
                                PropertyFactory.hillshadeShadowColor(Color.BLACK)
                        ), LAYER_BELOW_ID); // Layer id to place below

                // Limits zooming in to level 17, above the 15 and 16 used for centring.
                mapboxMap.setMaxZoomPreference(17);
            }

        });
    }

    /**
     * Pixel coordinates of the last ACTION_DOWN and ACTION_MOVE, truncated to int; each move is
     * measured against the stored down point.
     */
    private int down_x, down_y, move_x, move_y;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events that arrive before onMapReady are passed through untouched.
        if (mapboxMap == null) {
            return false;
        } else {
            AndroidGesturesManager gesturesManager = mapboxMap.getGesturesManager();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    down_x = (int) event.getX();
                    down_y = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    move_x = (int) event.getX();
                    move_y = (int) event.getY();
                    // The drag distance is the straight-line pixel distance from the down point;
                    // for example, down (100,100) and move (103,104) give sqrt(9+16) = 5.0. Route
                    // type 5 reports nothing.
                    if (type != 5) {
                        // 按下点到当前点的距离
                        double length = Math.sqrt(Math.pow(down_x - move_x, 2) + Math.pow(down_y - move_y, 2));
                        if (setonTouchListener != null) {
                            setonTouchListener.TouchListener(length, event, 1);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (type != 5) {

                        if (setonTouchListener != null) {
                            setonTouchListener.TouchListener(0.0, event, 2);
                        }
                        // 抬起后恢复地图手势
                        if (mapboxMap != null) {
                            // Panning, scrolling and all gestures are switched back on whenever a
                            // touch ends for a route type other than 5, whatever state the drag
                            // left them in.
                            gesturesManager.getMoveGestureDetector().setEnabled(true); // 开启移动
                            mapboxMap.getUiSettings().setScrollGesturesEnabled(true);
                            mapboxMap.getUiSettings().setAllGesturesEnabled(true);
                            // Rotation is turned off after setAllGesturesEnabled(true), which
                            // would otherwise have turned it back on.
                            mapboxMap.getUiSettings().setRotateGesturesEnabled(false); // 关闭旋转
                        }
                    }
                    break;
            }
            // Returning false lets the MapView handle the same event for its own panning and
            // zooming.
            return false;
        }
    }
}
