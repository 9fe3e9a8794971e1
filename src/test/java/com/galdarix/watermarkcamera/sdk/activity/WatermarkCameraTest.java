/*
 * Tests the watermark camera activity end to end under Robolectric. Each test opens it with a
 * config built by config(), feeds gravity and magnetic readings through hold(), and waits with
 * waitFor until the screen or the activity's result changes. setUp points the SDK at this
 * sandbox's stub server and grants the permissions and sensors the activity needs. The tests cover
 * the watermark panel and its turn, a failed location, a normal capture and upload, a slow and a
 * failed upload, and an album pick. The last four check the result intent, the toast text, the
 * server's stored files and records, and the files left in the app's pictures folder.
 */
package com.galdarix.watermarkcamera.sdk.activity;

import static com.yt.ythyflylibrary.base.fragment.TestActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.camerawithwatermark.config.EndpointConfig;
import com.galdarix.camerawithwatermark.config.WatermarkApiProfile;
import com.galdarix.camerawithwatermark.config.WatermarkConfig;
import com.galdarix.watermarkcamera.sdk.R;
import com.galdarix.watermarkcamera.sdk.model.CameraFileModel;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.WatermarkRoutes;

/** The watermark camera as a caller opens it: config JSON extra, stand-in camera and location, the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkCameraTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy after each test.
     */
    private ActivityController<WatermarkCameraActivity> controller;

    @Before
    public void setUp() throws Exception {
        // this sandbox's stub server (another sandbox of the run may have pointed the setting at its own)
        System.setProperty("watermark.baseUrl", StubServer.start());
        // With these granted up front, the activity can use the camera, location and album without
        // waiting on a permission request.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_MEDIA_IMAGES");
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The shadow sensor manager starts with no sensors; these two give the activity something
        // to register on and hold() something to send to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    @After
    public void tearDown() {
        // Only one test sets this property; clearing it keeps the location failure from reaching
        // later tests.
        System.clearProperty("amap.error");
        // Skipped when the activity is already destroyed, and when a test never opened it.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    private static WatermarkConfig.Builder config() {
        // Every test starts from the same key, token and photo name; pictures() looks for files by
        // this photo name.
        return new WatermarkConfig.Builder().mapAppKey("map-key").accessToken("token").photoName("1号楼屋顶").isSave(false);
    }

    private WatermarkCameraActivity open(WatermarkConfig config) {
        controller = Robolectric.buildActivity(WatermarkCameraActivity.class,
                WatermarkCameraActivity.Companion.createIntent(app, config)).setup();
        return controller.get();
    }

    /** The phone's sensors read gravity (x, y) and the field of a camera facing east. */
    private void hold(float gravityX, float gravityY) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (Sensor sensor : sensors.getSensorList(Sensor.TYPE_ALL)) {
            // Each registered sensor gets one event: the accelerometer gets (gravityX, gravityY,
            // 0), anything else the fixed field. With only the two sensors added in setUp, that is
            // one event each.
            float[] values = sensor.getType() == Sensor.TYPE_ACCELEROMETER ? new float[]{gravityX, gravityY, 0f} : new float[]{-22f, -40f, 0f};
            // The timestamp is the current elapsed time, so each reading counts as new.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values)
                    .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast (the SDK's toasts have their own view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown, so a waitFor comparing the text simply keeps
        // polling.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static File[] pictures(Context c, String prefix) {
        // listFiles gives null when the folder cannot be listed; an empty array keeps the length
        // checks valid.
        File[] files = c.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.startsWith(prefix));
        return files == null ? new File[0] : files;
    }

    @Test
    public void opensWithLocationWeatherBearingAndTurnsPanelWithThePhone() throws Exception {
        WatermarkCameraActivity camera = open(config().build());
        // Gravity along y holds the phone upright, which keeps the top panel in view.
        hold(0f, 9.81f);
        // The test waits on the weather text, taking it as the sign that location and weather have
        // both filled the panel.
        waitFor(() -> !text(camera, R.id.tv_photo_weather_top).isEmpty());

        // the stand-in fix (GCJ-02 31.2304, 121.4737) with its address; the panel shows it in WGS-84
        assertEquals("上海市黄浦区人民大道200号", text(camera, R.id.tv_photo_location_top));
        double lat = Double.parseDouble(text(camera, R.id.tv_photo_latitude_top));
        double lng = Double.parseDouble(text(camera, R.id.tv_photo_longitude_top));
        // The window is 0.001 either side of 31.2324 and 121.4692, so the shown position must
        // differ from the GCJ-02 input by the conversion.
        assertTrue(lat > 31.2314 && lat < 31.2334 && lng > 121.4682 && lng < 121.4702);
        // the weather of the nearest place in the server's data, the compass bearing of the camera
        assertEquals("多云  12℃", text(camera, R.id.tv_photo_weather_top));
        assertEquals("东 90°", text(camera, R.id.tv_photo_azimuth_top));

        // the phone turned on its side: the left panel shows, with the photo name and the weather
        hold(9.81f, 0f);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, camera.findViewById(R.id.ll_top).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_left).getVisibility());
        assertEquals("1号楼屋顶", text(camera, R.id.et_photo_name_left));
        assertEquals("多云  12℃", text(camera, R.id.tv_photo_weather_left));
        // laid flat, the phone keeps the side it was turned to
        hold(0f, 0f);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_left).getVisibility());
    }

    @Test
    public void withoutAFixTheShutterTakesNoPhoto() throws Exception {
        // This property makes the location request fail; tearDown clears it.
        System.setProperty("amap.error", "4");
        WatermarkCameraActivity camera = open(config().build());
        waitFor(() -> text(camera, R.id.tv_photo_location_top).equals("定位失败"));

        // ringView is the shutter; with no location fix it only shows the toast checked below.
        camera.findViewById(R.id.ringView).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("当前无法获取定位信息，无法拍摄，请稍后再试！", toast());
        // No file carries the photo name, so nothing was saved.
        assertEquals(0, pictures(camera, "1号楼屋顶").length);
    }

    @Test
    public void shutterSavesUploadsAndRecordsTheWatermarkedPhoto() throws Exception {
        WatermarkCameraActivity camera = open(config().build());
        hold(0f, 9.81f);
        waitFor(() -> !text(camera, R.id.tv_photo_weather_top).isEmpty());

        camera.findViewById(R.id.ringView).performClick();
        // Capture, upload and record run in the background; the activity finishes only after all
        // of them succeed.
        waitFor(camera::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        CameraFileModel result = shadowOf(camera).getResultIntent().getParcelableExtra(WatermarkCameraActivity.RESULT_IMAGE_PATH);
        assertEquals("photograph", result.getType());
        assertTrue(result.getImagePath().startsWith(StubServer.url() + "watermark/files/"));
        assertEquals("东 90°", result.getWatermarkInfo().getPhotoAzimuth());

        // the server holds the upright, watermarked JPEG at that URL and the record under the photo's code
        String path = android.net.Uri.parse(result.getImagePath()).getPath();
        Bitmap uploaded = BitmapFactory.decodeByteArray(WatermarkRoutes.FILES.get(path), 0, WatermarkRoutes.FILES.get(path).length);
        // 480 wide by 640 high: the stored image is taller than wide.
        assertEquals(480, uploaded.getWidth());
        assertEquals(640, uploaded.getHeight());
        // Records are keyed by the photo code in the result's watermark info, which ties the
        // upload to its record.
        JsonObject record = WatermarkRoutes.RECORDS.get(result.getWatermarkInfo().getPhotoCode());
        assertEquals(result.getImagePath(), record.get("imageUrl").getAsString());
        assertEquals("上海市黄浦区人民大道200号", record.get("address").getAsString());
        assertTrue(record.get("systemInfo").getAsString().contains(";app版本:v2.5.1+2026101501;"));
        assertEquals(result.getWatermarkInfo().getWgs84Latitude(), record.get("wgs84Latitude").getAsString());
        // and the photo is kept in the app's folder
        assertEquals(1, pictures(camera, "1号楼屋顶").length);
    }

    @Test
    public void slowUploadWarnsOfTheNetworkAndStillAnswers() throws Exception {
        WatermarkCameraActivity camera = open(config().build());
        waitFor(() -> !text(camera, R.id.tv_photo_location_top).isEmpty());
        // Set after the activity is open and before the shutter, so only this upload is held back,
        // by 6000 ms.
        System.setProperty("stub.watermark.uploadDelayMs", "6000");
        try {
            camera.findViewById(R.id.ringView).performClick();
            waitFor(() -> "网络不稳定，请检查网络".equals(toast()));
            // The warning shows while the upload is still pending; the activity then finishes once
            // it completes.
            assertFalse(camera.isFinishing());
            waitFor(camera::isFinishing);
        } finally {
            // Cleared even on failure so no later test gets the delay.
            System.clearProperty("stub.watermark.uploadDelayMs");
        }
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    @Test
    public void failedUploadDeletesThePhotoAndSaysSo() throws Exception {
        WatermarkApiProfile profile = new WatermarkApiProfile();
        // Only the upload path is replaced; the other three endpoints are null.
        profile.setEndpoints(new EndpointConfig(null, "/merchant/oss/file/nowhere.do", null, null));
        WatermarkCameraActivity camera = open(config().apiProfile(profile).build());
        waitFor(() -> !text(camera, R.id.tv_photo_location_top).isEmpty());

        camera.findViewById(R.id.ringView).performClick();
        waitFor(() -> "File upload failed".equals(toast()));
        // The local copy is removed once the upload fails.
        assertEquals(0, pictures(camera, "1号楼屋顶").length);
        assertFalse(camera.isFinishing());
        // No result was set, so the activity keeps the default cancelled code and stays open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    @Test
    public void albumPickAnswersThePickedFile() throws Exception {
        WatermarkCameraActivity camera = open(config().build());
        // Advances the main looper by one second and runs the callbacks due in that time before
        // the album button is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        camera.findViewById(R.id.ll_local_photo).performClick();
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(camera).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), picker.getComponent().getClassName());

        // the user picks a picture in the album
        String picked = new File("stubs/data/camera.jpg").getAbsolutePath();
        List<LocalMedia> pick = new ArrayList<>(List.of(LocalMedia.generateLocalMedia(camera, picked)));
        // Calls the selector's result listener directly, just as the picker would on return, with
        // a copy of the one picked item.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(pick));

        // Unlike a capture, the pick finishes the activity at once with no upload; the result
        // keeps the local path and the type "photoalbum".
        assertTrue(camera.isFinishing());
        CameraFileModel result = shadowOf(camera).getResultIntent().getParcelableExtra(WatermarkCameraActivity.RESULT_IMAGE_PATH);
        assertNotNull(result);
        assertEquals(picked, result.getImagePath());
        assertEquals("photoalbum", result.getType());
    }
}
