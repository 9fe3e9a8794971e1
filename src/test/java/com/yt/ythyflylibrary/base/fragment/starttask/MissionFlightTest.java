/*
 * Robolectric tests that drive the flight fragment, hosted in a bare AppCompatActivity, against
 * the simulated aircraft read and set through KeyManager. setUp starts the stub server, stores the
 * M3T wide camera and a roof task from RoutePlanningTest, and sets the static Constants.simulate
 * before any fragment exists. open hosts the fragment and waits for RouteUtils.functionPoints, a
 * static list shared with the code under test, and for a status text. Most flight tests then call
 * uploadAndStart, advance the mission with SimAircraft.stepMission, and check the task row's fly
 * spot and breakpoint against the aircraft's position. Other tests parse the written KMZ, WPML and
 * KML with regexes, or draw a progress ring onto a bitmap.
 */
package com.yt.ythyflylibrary.base.fragment.starttask;

import static com.yt.ythyflylibrary.base.fragment.TestActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.db.camera_info;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.kml.DomParserKML;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.surround.kmz.SurroundDomParserWPML;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.RouteUtils;
import com.yt.ythyflylibrary.base.widget.CustomizeProgressBarView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import dji.sdk.keyvalue.key.BatteryKey;
import dji.sdk.keyvalue.key.DJIKeyInfo;
import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.ProductKey;
import dji.sdk.keyvalue.value.common.LocationCoordinate3D;
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState;
import dji.sdk.keyvalue.value.product.ProductType;
import dji.v5.manager.KeyManager;
import dji.v5.sim.SimAircraft;
import stubserver.StubServer;

/** Mission and flight on the flight screen, hosted as TestActivity hosts it, with the simulated aircraft. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land")
public class MissionFlightTest {
    /**
     * Tests read the task back through this manager with Selecttask(id + ""), so assertions see
     * the stored row after each wait.
     */
    private final GreenDaoManager db = new GreenDaoManager();
    private ActivityController<AppCompatActivity> screen;
    private StartFlyFragment fragment;
    /**
     * Row id returned by Createtask in setUp; open passes it as the first field of the
     * "id,name,isnew" string.
     */
    private long id;

    @Before
    public void setUp() throws Exception {
        // The returned host is not kept; the server only has to be running before the fragment is
        // hosted.
        StubServer.start();
        db.AddCamera(Arrays.asList(RoutePlanningTest.m3tWide()));
        // The task's route type is LINE_POINT and it is marked as being edited; tests that need
        // another route type or camera update this row before open.
        id = RoutePlanningTest.task(RoutePlanningTest.ROOF);
        // Constants.simulate is a static field, so it stays "1" for later tests in the same JVM as
        // well.
        Constants.simulate = "1";
    }

    /** TestActivity's displayfly: the flight screen of the task, waiting for the aircraft's state. */
    private void open(String state) {
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // "1" is the isnew field of the data string, as RoutePlanningTest.host documents it.
        fragment = RoutePlanningTest.host(screen.get(), id + ",屋顶,1");
        // Both conditions must hold: the route is computed and the status begins with state.
        // Passing "" accepts any status, since every string starts with "".
        waitFor(() -> RouteUtils.functionPoints != null && text(R.id.tv_content).startsWith(state));
    }

    /** The screen goes, and with it the fragment's EventBus subscription. */
    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
    }

    private String text(int id) {
        // Assumes the view with this id is a TextView; any other view type throws
        // ClassCastException here.
        return ((TextView) fragment.rootView.findViewById(id)).getText().toString();
    }

    private PopupWindow popup() {
        // The latest popup the application has shown, so it must be called after the tap that
        // opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private <T> T aircraft(DJIKeyInfo<T> key) {
        // The key's generic type fixes the value's type, e.g. LocationCoordinate3D for
        // KeyAircraftLocation3D.
        return KeyManager.getInstance().getValue(KeyTools.createKey(key));
    }

    /** Upload, then start: the popup's button goes "上传任务" -> "开始飞行" (the KMZ on the aircraft, or sticks ready). */
    private void uploadAndStart() {
        // The tap opens the popup that popup() returns on the next line.
        fragment.rootView.findViewById(R.id.imge_upload).performClick();
        TextView button = popup().getContentView().findViewById(R.id.tv_upload);
        assertEquals("上传任务", button.getText().toString());
        button.performClick();
        // A stored flight start time is what the test waits for as the sign the upload has
        // finished; only then does the same button read "开始飞行".
        waitFor(() -> db.Selecttask(id + "").getFlyStratTime() != null);
        assertEquals("开始飞行", button.getText().toString());
        button.performClick();
        // waitFor gives up after 20 s of the device's clock, so a start the aircraft never
        // confirms fails here as "timed out".
        waitFor(() -> Boolean.TRUE.equals(aircraft(FlightControllerKey.KeyIsFlying)));
    }

    @Test
    public void uploadedRouteIsFlownByTheAircraft() throws Exception {
        open("飞行准备完毕");
        List<FunctionPoint> route = RouteUtils.functionPoints;
        uploadAndStart();

        // The KMZ holds the wayline with the route's waypoints, lng,lat at the task's height.
        File kmz = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "kmz/line_point.kmz");
        String wpml;
        // try-with-resources closes the archive before the entries' text is checked.
        try (ZipFile zip = new ZipFile(kmz)) {
            assertNotNull(zip.getEntry("wpmz/template.kml"));
            wpml = new String(zip.getInputStream(zip.getEntry("wpmz/waylines.wpml")).readAllBytes(), StandardCharsets.UTF_8);
        }
        // Group 1 is longitude and group 2 latitude, matching the "lng,lat" order of KML
        // coordinates.
        assertWaypoints(route, Pattern.compile("<coordinates>([-\\d.]+),([-\\d.]+)</coordinates>").matcher(wpml));
        // The aircraft took off and flies to the first waypoint, then on along the route.
        LocationCoordinate3D here = aircraft(FlightControllerKey.KeyAircraftLocation3D);
        // FunctionPoint keeps latitude in X and longitude in Y, so X is compared with the
        // aircraft's latitude.
        assertEquals(route.get(0).getX(), here.getLatitude(), 1e-9);
        SimAircraft.stepMission();
        // One step moves the aircraft to the second waypoint, and the task row records fly spot
        // "2".
        waitFor(() -> "2".equals(db.Selecttask(id + "").getFly_spot()));
        assertEquals(route.get(1).getY(), aircraft(FlightControllerKey.KeyAircraftLocation3D).getLongitude(), 1e-9);
    }

    /** The coordinates the matcher finds, "lng,lat", are the route's waypoints, in order and no more. */
    private static void assertWaypoints(List<FunctionPoint> route, Matcher at) {
        // Each route point consumes exactly one match, in order; e.g. for three points the first
        // three coordinate tags must equal them.
        for (FunctionPoint p : route) {
            assertTrue(at.find());
            assertEquals(p.getY(), Double.parseDouble(at.group(1)), 1e-9);
            assertEquals(p.getX(), Double.parseDouble(at.group(2)), 1e-9);
        }
        // A further match fails the check, so a file with four coordinates for a three-point route
        // is refused.
        assertFalse(at.find());
    }

    @Test
    public void surroundRouteIsWrittenThroughTheJsonWritersAndFlown() throws Exception {
        task_info t = db.Selecttask(id + "");
        // The route type is stored before open, so the fragment reads SURROUND when it loads the
        // task.
        t.setNewRouteType("SURROUND");
        db.Updatetask(t);
        open("飞行准备完毕");
        List<FunctionPoint> route = RouteUtils.functionPoints;
        uploadAndStart();
        try (ZipFile kmz = new ZipFile(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "kmz/surround.kmz"))) {
            for (String name : new String[]{"wpmz/template.kml", "wpmz/waylines.wpml"}) {
                String xml = new String(kmz.getInputStream(kmz.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
                // The whole XML is the failure message, showing the root element actually written.
                assertTrue(xml, xml.contains("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:wpml=\"http://www.dji.com/wpmz/1.0.2\">"));
                // Requiring Placemark and Point before coordinates keeps the match to the waypoint
                // placemarks.
                assertWaypoints(route, Pattern.compile("<Placemark>\\s*<Point>\\s*<coordinates>([-\\d.]+),([-\\d.]+)</coordinates>").matcher(xml));
            }
        }
        assertEquals(route.get(0).getX(), aircraft(FlightControllerKey.KeyAircraftLocation3D).getLatitude(), 1e-9);

        // The dom writer of the same waylines: each point's arrival group acts at that point only.
        String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/";
        // Writes waylines.wpml into the cache directory for the same route and task row.
        new SurroundDomParserWPML(dir, "waylines.wpml").createwpml(route, 0, db.Selecttask(id + ""), 10);
        String wpml = new String(java.nio.file.Files.readAllBytes(new File(dir, "waylines.wpml").toPath()), StandardCharsets.UTF_8);
        // Captures each start and end index pair; a pair such as 3 and 3 passes, while 3 and 4
        // would fail the equality below.
        Matcher span = Pattern.compile("<wpml:actionGroupStartIndex>(\\d+)</wpml:actionGroupStartIndex>\\s*<wpml:actionGroupEndIndex>(\\d+)<").matcher(wpml);
        // Only the first route.size() pairs are checked, one per waypoint.
        for (int i = 0; i < route.size(); i++) {
            assertTrue(span.find());
            assertEquals(span.group(1), span.group(2));
        }
    }

    @Test
    public void preflightRefusesLowBatteryAndFewSatellites() {
        // Set before open, so the status already shows the low-battery text when the fragment
        // loads.
        KeyManager.getInstance().setValue(KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent), 15, null);
        open("电量过低无法起飞");
        fragment.rootView.findViewById(R.id.imge_upload).performClick();
        // With the low-battery status, tapping upload is refused with this toast instead of the
        // popup.
        assertEquals("飞机有错误信息,不能起飞", text(ShadowToast.getLatestToast().getView()));

        KeyManager.getInstance().setValue(KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent), 90, null);
        // Battery is restored first, so the satellite count of 6 alone produces the weak-GPS
        // warning.
        KeyManager.getInstance().setValue(KeyTools.createKey(FlightControllerKey.KeyGPSSatelliteCount), 6, null);
        waitFor(() -> "GPS信号差，小心飞行".equals(text(R.id.tv_content)));
        KeyManager.getInstance().setValue(KeyTools.createKey(FlightControllerKey.KeyGPSSatelliteCount), 18, null);
        // Raising the satellite count to 18 brings the status back to ready without reopening the
        // screen.
        waitFor(() -> "飞行准备完毕".equals(text(R.id.tv_content)));
    }

    /**
     * Reads a toast's message, unlike text(int), which reads a view of the fragment.
     */
    private static String text(View toast) {
        return ((TextView) toast.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void pauseKeepsTheBreakpointAndResumeGoesOnFromIt() {
        open("飞行准备完毕");
        List<FunctionPoint> route = RouteUtils.functionPoints;
        uploadAndStart();
        // Two steps before pausing; the breakpoint pattern then requires 2 as its middle field,
        // e.g. "17,2,0.0".
        SimAircraft.stepMission();
        SimAircraft.stepMission();
        fragment.rootView.findViewById(R.id.lin_flystate).performClick();
        waitFor(() -> db.Selecttask(id + "").getBreakpoint() != null && db.Selecttask(id + "").getBreakpoint().matches("\\d+,2,0\\.0"));
        // the aircraft answers after the tap, so one tap pauses and it stays paused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The selected state is how the screen shows a pause; it must still hold after three
        // seconds of device time.
        assertTrue(fragment.rootView.findViewById(R.id.lin_flystate).isSelected());
        SimAircraft.stepMission();
        // While paused, a step leaves the aircraft at the third waypoint (index 2).
        assertEquals(route.get(2).getX(), aircraft(FlightControllerKey.KeyAircraftLocation3D).getLatitude(), 1e-9);

        fragment.rootView.findViewById(R.id.lin_flystate).performClick();
        // The second tap resumes: the row's fly spot becomes "3" and the button is no longer
        // selected.
        waitFor(() -> "3".equals(db.Selecttask(id + "").getFly_spot()) && !fragment.rootView.findViewById(R.id.lin_flystate).isSelected());
        SimAircraft.stepMission();
        // After resuming, the next step reaches the fourth waypoint, so the flight went on from
        // the breakpoint.
        assertEquals(route.get(3).getX(), aircraft(FlightControllerKey.KeyAircraftLocation3D).getLatitude(), 1e-9);
    }

    @Test
    public void losingTheAircraftKeepsTheWaypointItReached() {
        open("飞行准备完毕");
        uploadAndStart();
        SimAircraft.stepMission();
        SimAircraft.stepMission();
        waitFor(() -> "3".equals(db.Selecttask(id + "").getFly_spot()));
        SimAircraft.disconnect();
        // After the link is lost, the row's fly spot goes from "3" back to "2".
        waitFor(() -> "2".equals(db.Selecttask(id + "").getFly_spot()));
    }

    @Test
    public void anM300ResumingAtItsFirstSpotKeepsTheFirstWaypoint() throws Exception {
        open("飞行准备完毕");
        List<FunctionPoint> route = RouteUtils.functionPoints;
        // The product type is set after the route is computed, so only the KML writer below sees
        // the M300.
        KeyManager.getInstance().setValue(KeyTools.createKey(ProductKey.KeyProductType), ProductType.M300_RTK, null);
        task_info t = db.Selecttask(id + "");
        // The fly spot is set on the in-memory task only; it is passed to createKml without
        // Updatetask.
        t.setFly_spot("1");
        String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/";
        new DomParserKML(dir, "template.kml").createKml(null, "0", "0", route, 1, t, 10);
        String kml = new String(java.nio.file.Files.readAllBytes(new File(dir, "template.kml").toPath()), StandardCharsets.UTF_8);
        // Every route waypoint, the first included, appears in the KML, and no others.
        assertWaypoints(route, Pattern.compile("<coordinates>([-\\d.]+),([-\\d.]+)</coordinates>").matcher(kml));
    }

    @Test
    public void uploadProgressRingKeepsItsGrayTrackAndRunsOneAnimation() {
        // With no ring colour the progress arc takes the gradient; the track beneath stays gray on every draw.
        CustomizeProgressBarView ring = new CustomizeProgressBarView(Robolectric.setupActivity(AppCompatActivity.class));
        // Stopped first so that no animation changes the progress of 25 drawn below.
        ring.stopAnimation();
        // Gives the view an 80 x 80 size; without a layout it has no bounds to draw into.
        ring.layout(0, 0, 80, 80);
        ring.setProgress(25);
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        // Drawn twice onto the same bitmap so that the check covers a repeated draw.
        ring.draw(new Canvas(bitmap));
        // (40, 60) is 20 px below the centre (40, 40), where the test expects the gray track.
        assertEquals(Color.GRAY, bitmap.getPixel(40, 60));
        // A second start replaces the first animation, so a stop leaves the value where it ends.
        ring.startAnim(50, true);
        ring.startAnim(80, true);
        ring.stopAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // startAnim(80, ...) ends at 0.8, i.e. percent / 100; the earlier startAnim(50, ...) left
        // nothing that moves the value afterwards.
        assertEquals(0.8f, ring.getProgress(), 1e-6);
    }

    @Test
    public void returnHomeBringsTheAircraftBack() {
        open("飞行准备完毕");
        uploadAndStart();
        SimAircraft.stepMission();
        // One step into the mission, the back button sends the aircraft home.
        fragment.rootView.findViewById(R.id.imge_back).performClick();
        waitFor(() -> aircraft(FlightControllerKey.KeyGoHomeStatus) == GoHomeState.COMPLETED);
        // Once home is reached the app's flying flag is cleared.
        assertFalse(App.isFlyIng());
    }

    @Test
    public void miniThreeFliesTheRouteByVirtualStick() {
        // The camera row carries the name the task is switched to below; the fragment's CameraName
        // is checked against it after open.
        db.AddCamera(Arrays.asList(new camera_info("DJI", "DJI Mini 3", "4000", "3000", "9.7", "7.3", "6.7", "0.0024", "2000", "1500", "0", "0", "0", "0", "0", "cam-mini3")));
        task_info t = db.Selecttask(id + "");
        t.setCamera_name("DJI Mini 3");
        db.Updatetask(t);
        // Set before open, so the fragment sees a Mini 3 when it loads.
        KeyManager.getInstance().setValue(KeyTools.createKey(ProductKey.KeyProductType), ProductType.DJI_MINI_3, null);
        // on the ground a few metres from the roof's first waypoint
        KeyManager.getInstance().setValue(KeyTools.createKey(FlightControllerKey.KeyAircraftLocation3D), new LocationCoordinate3D(31.22990, 121.47205, 0.0), null);
        // "" matches any status; the next wait accepts ready or a status starting with 限高区.
        open("");
        waitFor(() -> text(R.id.tv_content).equals("飞行准备完毕") || text(R.id.tv_content).startsWith("限高区"));
        assertEquals("DJI Mini 3", fragment.CameraName);
        List<FunctionPoint> route = RouteUtils.functionPoints;
        uploadAndStart();
        // It climbs to the route's height, the sticks fly it to the first waypoint (kept as the
        // task's breakpoint count), then on along the first line towards the second.
        waitFor(() -> "1".equals(db.Selecttask(id + "").getFly_spot()));
        waitFor(() -> {
            LocationCoordinate3D here = aircraft(FlightControllerKey.KeyAircraftLocation3D);
            // The altitude must be exactly 100; latitude within 2e-5 of waypoint 1; longitude past
            // waypoint 0 by more than 1e-4 and not yet at waypoint 1.
            return here.getAltitude() == 100 && Math.abs(here.getLatitude() - route.get(1).getX()) < 2e-5
                    && here.getLongitude() < route.get(0).getY() - 1e-4 && here.getLongitude() > route.get(1).getY();
        });
        // The breakpoint stores only the count "1", unlike the "n,spot,0.0" form of the paused
        // mission flight.
        assertEquals("1", db.Selecttask(id + "").getBreakpoint());
        // Return home ends the stick flight too.
        fragment.rootView.findViewById(R.id.imge_back).performClick();
        waitFor(() -> aircraft(FlightControllerKey.KeyGoHomeStatus) == GoHomeState.COMPLETED);
    }

    @Test
    public void simulatorPutsTheAircraftAtTheTypedPosition() {
        open("飞行准备完毕");
        // Opens the popup with the position field and its confirm button.
        fragment.rootView.findViewById(R.id.lin_out).performClick();
        View popup = popup().getContentView();
        LocationCoordinate3D before = aircraft(FlightControllerKey.KeyAircraftLocation3D);
        // a position without its comma is refused, and the aircraft stays where it is
        ((EditText) popup.findViewById(R.id.tv_xiangao)).setText("116.397128");
        popup.findViewById(R.id.tv_autochthonous).performClick();
        // The text without a comma leaves the aircraft's latitude as it was before.
        assertEquals(before.getLatitude(), aircraft(FlightControllerKey.KeyAircraftLocation3D).getLatitude(), 1e-9);
        ((EditText) popup.findViewById(R.id.tv_xiangao)).setText("116.397128,39.916527");
        popup.findViewById(R.id.tv_autochthonous).performClick();
        LocationCoordinate3D here = aircraft(FlightControllerKey.KeyAircraftLocation3D);
        // The text is "lng,lat", so the second number, 39.916527, becomes the latitude.
        assertEquals(39.916527, here.getLatitude(), 1e-9);
        assertEquals(116.397128, here.getLongitude(), 1e-9);
    }
}
