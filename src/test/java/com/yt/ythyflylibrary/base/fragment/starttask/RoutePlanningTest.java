package com.yt.ythyflylibrary.base.fragment.starttask;

import static com.yt.ythyflylibrary.base.fragment.TestActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Color;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.data.LocateInfo;
import com.yt.ythyflylibrary.base.db.camera_info;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.fragment.TestActivity;
import com.yt.ythyflylibrary.base.fragment.TestActivityTest;
import com.yt.ythyflylibrary.base.fragment.task.TaskActivity;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.surround.SurroundConfig;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.PermissionUtils;
import com.yt.ythyflylibrary.base.utils.RouteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dji.v5.sim.SimAircraft;

import stubserver.StubServer;

/** Route planning: the flight screen opened from the task list, or hosted as TestActivity hosts it, on the map stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land")
public class RoutePlanningTest {
    /** A roof, its corners anticlockwise from the south-west. */
    static final List<LocateInfo> ROOF = Arrays.asList(new LocateInfo(31.2300, 121.4700), new LocateInfo(31.2300, 121.4720),
            new LocateInfo(31.2315, 121.4720), new LocateInfo(31.2315, 121.4700));
    private final GreenDaoManager db = new GreenDaoManager();
    private StartFlyFragment fragment;
    private final List<ActivityController<?>> activities = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // routes are planned on the ground, with no aircraft; flights that earlier tests left running may still save
        // their task, row 1 of their database, so this test's tasks come after it
        SimAircraft.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        db.Createtask(new task_info());
        Constants.GPSLatitude = 0;
        Constants.GPSLongitude = 0;
        db.AddCamera(Arrays.asList(m3tWide()));
    }

    /** The M3T's wide camera: 4000 x 3000 px on a 6.4 x 4.8 mm sensor, 4.4 mm focal length. */
    static camera_info m3tWide() {
        return new camera_info("DJI", "M3T_广角相机", "4000", "3000", "6.4", "4.8", "4.4", "0.0016", "2000", "1500", "0", "0", "0", "0", "0", "cam-m3t-wide");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : activities) {
            controller.pause().stop().destroy();
        }
    }

    /** A roof task ("屋顶") of a 2D line route, being edited; its route, if one is given. */
    static long task(List<LocateInfo> route) {
        task_info t = new task_info();
        t.setTask_name("屋顶");
        t.setRoute_type("1");
        t.setNewRouteType("LINE_POINT");
        t.setIs_edit("1");
        if (route != null) t.setRoute_list(new Gson().toJson(route));
        return new GreenDaoManager().Createtask(t);
    }

    /** The flight screen on a new screen, its map loaded, given "id,name,isnew". */
    private void open(String data) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activities.add(controller);
        fragment = host(controller.get(), data);
        waitFor(() -> StartFlyFragment.styles != null && StartFlyFragment.styles.isFullyLoaded());
    }

    /** TestActivity's displayfly: the fragment, given "id,name,isnew", in the activity's container. */
    static StartFlyFragment host(AppCompatActivity activity, String data) {
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        StartFlyFragment fragment = new StartFlyFragment();
        fragment.setdata(data);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).show(fragment).commit();
        return fragment;
    }

    private static Fragment fragment(TestActivity host, Class<?> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private <T extends View> T view(int id) {
        return fragment.rootView.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private MapboxMap map() {
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) view(R.id.Activity_Main_Map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private List<Point> line(String sourceId) {
        GeoJsonSource source = StartFlyFragment.styles.getSourceAs(sourceId);
        return ((LineString) source.querySourceFeatures().get(0).geometry()).coordinates();
    }

    private List<LocateInfo> savedRoute(long id) {
        return new Gson().fromJson(db.Selecttask(id + "").getRoute_list(), new TypeToken<List<LocateInfo>>() {
        }.getType());
    }

    private task_info taskInMemory() {
        try {
            java.lang.reflect.Field field = StartFlyFragment.class.getDeclaredField("taskInfo");
            field.setAccessible(true);
            return (task_info) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void drag(MapView mapView, PointF from, PointF to) {
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        // a first short step picks the corner (moved more than 10 dp, still within 36 dp of it)
        double d = Math.hypot(to.x - from.x, to.y - from.y);
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 8, MotionEvent.ACTION_MOVE,
                (float) (from.x + (to.x - from.x) * 20 / d), (float) (from.y + (to.y - from.y) * 20 / d), 0));
        for (int i = 1; i <= 10; i++) {
            float x = from.x + (to.x - from.x) * i / 10, y = from.y + (to.y - from.y) * i / 10;
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // the main looper is not run here, so the answer of the no-fly check that the release asks for is not in yet
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to.x, to.y, 0));
    }

    @Test
    public void aTaskFromTheListShowsItsRouteAndStatistics() throws Exception {
        task(ROOF);
        // the host screen with its launch data, then the task's card in the list
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.REQUIRED_PERMISSION_LIST);
        ActivityController<TestActivity> host = TestActivityTest.openHost();
        activities.add(host);
        TaskActivity list = (TaskActivity) fragment(host.get(), TaskActivity.class);
        list.recyclerview.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lin_item).performClick();
        waitFor(() -> fragment(host.get(), StartFlyFragment.class) != null && StartFlyFragment.styles != null && StartFlyFragment.styles.isFullyLoaded());
        fragment = (StartFlyFragment) fragment(host.get(), StartFlyFragment.class);

        List<Point> outline = line("source-line");
        assertEquals(5, outline.size());
        assertEquals(Point.fromLngLat(121.4700, 31.2300), outline.get(0));
        assertEquals(Point.fromLngLat(121.4720, 31.2315), outline.get(2));
        // the flight lines sweep the area, drawn with start and end icons
        List<Point> flightLine = line("source-routelinea");
        assertEquals(RouteUtils.functionPoints.size(), flightLine.size());
        assertTrue(flightLine.size() > 4);
        assertNotNull(StartFlyFragment.styles.getLayer("line-icona"));
        // GSD = hccd * height / (focal * image width) * 100 = 4.8 * 100 / (4.4 * 4000) * 100
        assertEquals("2.73", text(R.id.tv_gsd));
        assertEquals(String.valueOf(RouteUtils.functionPoints.size()), text(R.id.tv_speed));
        assertTrue(Integer.parseInt(text(R.id.tv_gund)) > 0);
        assertTrue(text(R.id.tv_mianji), text(R.id.tv_mianji).matches("31[0-9]{3}m²"));
        assertTrue(text(R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertNotEquals("00:00", text(R.id.tv_time));
        // the map looks at the route
        LatLng centre = map().getCameraPosition().target;
        assertEquals(31.23075, centre.getLatitude(), 1e-4);
        assertEquals(121.4710, centre.getLongitude(), 1e-4);
    }

    @Test
    public void draggingACornerRecomputesTheRouteAndSavingKeepsIt() {
        long id = task(ROOF);
        open(id + ",屋顶,1");
        String area = text(R.id.tv_mianji);
        List<Point> before = new ArrayList<>(line("source-routelinea"));
        view(R.id.lin_edit).performClick();

        MapboxMap map = map();
        PointF corner = map.getProjection().toScreenLocation(new LatLng(31.2300, 121.4700));
        PointF target = new PointF(corner.x - 120, corner.y + 90);
        LatLng moved = map.getProjection().fromScreenLocation(new PointF((int) target.x, (int) target.y));
        drag(view(R.id.Activity_Main_Map), corner, target);
        // the corner follows the finger, the map did not pan, and the route and area follow
        assertEquals(Point.fromLngLat(moved.getLongitude(), moved.getLatitude()), line("source-line").get(0));
        assertNotEquals(before, line("source-routelinea"));
        assertNotEquals(area, text(R.id.tv_mianji));
        assertEquals(String.valueOf(RouteUtils.functionPoints.size()), text(R.id.tv_speed));
        // the no-fly check of the moved route answers "not inside", so the outline stands; leaving edit saves it
        waitFor(() -> taskInMemory().getRoute_list().contains(String.valueOf(moved.getLongitude())));
        view(R.id.lin_edit).performClick();
        assertEquals(moved.getLatitude(), savedRoute(id).get(0).getLatitude(), 1e-9);
    }

    @Test
    public void aCornerDraggedIntoANoFlyZoneGoesBackToTheSavedRoute() {
        long id = task(ROOF);
        open(id + ",屋顶,1");
        List<Point> outline = new ArrayList<>(line("source-line"));
        view(R.id.lin_edit).performClick();
        MapboxMap map = map();
        // the north-east corner onto the zone of stubs/data/nofly_zones.json 450 m away
        drag(view(R.id.Activity_Main_Map), map.getProjection().toScreenLocation(new LatLng(31.2315, 121.4720)),
                map.getProjection().toScreenLocation(new LatLng(31.2335, 121.4760)));
        assertNotEquals(outline, line("source-line"));
        waitFor(() -> outline.equals(line("source-line")));
        view(R.id.lin_edit).performClick();
        assertEquals(new Gson().toJson(ROOF), new Gson().toJson(savedRoute(id)));
    }

    @Test
    public void heightOverlapAndSpeedRecomputeAndAreSaved() {
        long id = task(ROOF);
        open(id + ",屋顶,1");
        String waypoints = text(R.id.tv_speed);
        String time = text(R.id.tv_time);

        ((SeekBar) view(R.id.timeline)).setProgress(150);
        assertEquals("4.09", text(R.id.tv_gsd));
        assertEquals("150", db.Selecttask(id + "").getFly_height());

        ((SeekBar) view(R.id.seekbar_side)).setProgress(90);
        assertEquals("0.9", db.Selecttask(id + "").getP_route());
        assertTrue(Integer.parseInt(text(R.id.tv_speed)) > Integer.parseInt(waypoints));
        assertEquals(String.valueOf(RouteUtils.functionPoints.size()), text(R.id.tv_speed));

        // the speed bar is in tenths of m/s: 5.5 m/s is kept as such and slows the flight down
        String fast = text(R.id.tv_time);
        ((SeekBar) view(R.id.seekbar_speed)).setProgress(55);
        assertEquals("5.5m/s", text(R.id.tv_speed_scale));
        assertEquals("5.5", db.Selecttask(id + "").getFly_speed());
        assertTrue(text(R.id.tv_time).compareTo(fast) > 0);
        assertNotEquals(time, text(R.id.tv_time));

        // the outline's sizes are whole metres: typed "120.5" keeps its digits, and 锁定 takes them
        EditText length = view(R.id.ed_long);
        length.getText().replace(0, length.length(), "120.5");
        view(R.id.tv_lock).performClick();
        assertEquals("1205", db.Selecttask(id + "").getTextLong());
    }

    @Test
    public void noFlyZonesNearTheTaskAreDrawnFromTheGeoZoneServer() {
        long id = task(ROOF);
        open(id + ",屋顶,1");
        view(R.id.lin_alert).performClick();
        waitFor(() -> zones().size() == 2);
        // the zones of the data file within 90 km of the map's centre, in their colours at 30 % opacity
        assertEquals(Color.parseColor("#4DDE4329"), (int) zones().get("31.1979,121.3363"));
        assertEquals(Color.parseColor("#4D979797"), (int) zones().get("31.2335,121.476"));
        // tapping again hides them
        view(R.id.lin_alert).performClick();
        assertEquals(0, zones().size());
    }

    /** The visible fills of the map: their polygon's centre ("lat,lng" to 4 places), and colour. */
    private java.util.Map<String, Integer> zones() {
        java.util.Map<String, Integer> zones = new java.util.HashMap<>();
        for (FillLayer fill : fills()) {
            if (Property.VISIBLE.equals(fill.getVisibility().getValue())) {
                Polygon polygon = (Polygon) ((GeoJsonSource) StartFlyFragment.styles.getSourceAs(fill.getSourceId())).querySourceFeatures().get(0).geometry();
                List<Point> ring = polygon.coordinates().get(0);
                double lat = 0, lng = 0;
                for (Point p : ring.subList(1, ring.size())) {
                    lat += p.latitude() / (ring.size() - 1);
                    lng += p.longitude() / (ring.size() - 1);
                }
                zones.put(Math.round(lat * 1e4) / 1e4 + "," + Math.round(lng * 1e4) / 1e4, fill.get("fill-color", 0));
            }
        }
        return zones;
    }

    private List<FillLayer> fills() {
        List<FillLayer> fills = new ArrayList<>();
        for (Layer layer : StartFlyFragment.styles.getLayers()) {
            if (layer instanceof FillLayer) fills.add((FillLayer) layer);
        }
        return fills;
    }

    /** A new task's route is drawn at the map's centre, here the phone's position. */
    private long newTaskWithRoute() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2400);
        here.setLongitude(121.4800);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        long id = task(null);
        open(id + ",新建项目1,2");
        view(R.id.imge_dianji).performClick();
        assertEquals(9, RouteUtils.mapCircularBeans.size() + 1);
        // the panel shows the height and forward overlap the route is planned with, and "+" steps from them
        assertEquals("100米 80%", text(R.id.tv_scale) + " " + text(R.id.tv_overlap_scale));
        view(R.id.imge_overlap_add).performClick();
        assertEquals("81%", text(R.id.tv_overlap_scale));
        view(R.id.viewback).performClick();
        return id;
    }

    @Test
    public void aNewSurroundRouteHasAPointOfInterestForEveryRingWaypoint() {
        SurroundConfig.SURROUND_ACQUISITION_RATE = 30; // as the app starts
        long id = task(null);
        task_info t = db.Selecttask(id + "");
        t.setNewRouteType("SURROUND");
        db.Updatetask(t);
        open(id + ",新建项目1,2");
        view(R.id.imge_dianji).performClick();
        // the writers face ring waypoint i to the POI of ring (i - functionsize) / rate: each ring holds rate waypoints
        assertEquals(SPUtils.getInstance().getInt("functionsize") + RouteUtils.locations.size() * SurroundConfig.SURROUND_ACQUISITION_RATE,
                RouteUtils.functionPoints.size());
    }

    private void tapInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingANewTaskThroughTheSavePopupKeepsOrDropsIt() {
        long saved = newTaskWithRoute();
        tapInPopup(R.id.tv_recovery);
        waitFor(() -> db.Selecttask(saved + "").getImge_address() != null);
        List<LocateInfo> route = savedRoute(saved);
        assertEquals(4, route.size());
        assertEquals(31.2400, (route.get(0).getLatitude() + route.get(2).getLatitude()) / 2, 1e-4);
        assertEquals(121.4800, (route.get(0).getLongitude() + route.get(2).getLongitude()) / 2, 1e-4);
        assertTrue(new java.io.File(db.Selecttask(saved + "").getImge_address()).length() > 0);

        long dropped = newTaskWithRoute();
        tapInPopup(R.id.tv_cancel);
        assertNull(db.Selecttask(dropped + ""));
        assertNotNull(db.Selecttask(saved + ""));
    }
}
