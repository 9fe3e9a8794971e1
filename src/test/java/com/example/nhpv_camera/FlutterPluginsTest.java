/*
 * Tests drive the two Flutter plugins the way the engine does, by sending a MethodCall on a named
 * channel through one shared BinaryMessenger and recording the reply in an Answer. The log report
 * test attaches the plugin to the engine, then checks its version, init, error report and unknown
 * method replies against the values Bugly afterwards holds. The camera test attaches the camera
 * plugin first with no activity and then with a launcher activity. It checks that a valid
 * openWatermarkCamera call starts the camera for a result, and that the reply is only given once
 * that result is fed back through the activity binding.
 */
package com.example.nhpv_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galdarix.camerawithwatermark.config.WatermarkConfig;
import com.galdarix.nahui.greenergy.AplshActivity;
import com.galdarix.nahui.log_report_plugin.LogReportPlugin;
import com.galdarix.watermarkcamera.sdk.activity.WatermarkCameraActivity;
import com.galdarix.watermarkcamera.sdk.model.CameraFileModel;
import com.galdarix.watermarkcamera.sdk.model.WatermarkInfo;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import stubserver.StubServer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The two Flutter plugins, called the way Flutter calls them: a method on a channel of the engine's messenger. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPluginsTest {
    /**
     * Robolectric's application for this sandbox; both plugin bindings are built on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One messenger per test instance: a plugin attached to it registers its handler here, and
     * call() sends through the same object.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();

    /** What the platform answered. */
    private static final class Answer implements MethodChannel.Result {
        /**
         * Holds the last callback's text, such as "success 0" or "error NO_ACTIVITY"; it stays
         * null while the platform has not replied.
         */
        String answer;

        @Override
        public void success(Object result) {
            answer = "success " + result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answer = "error " + errorCode;
        }

        @Override
        public void notImplemented() {
            answer = "notImplemented";
        }
    }

    /**
     * Reads the answer as soon as send returns, so it only suits methods that reply within send; a
     * deferred reply would make it return null, which is why the camera calls below keep their own
     * Answer.
     */
    private String call(String channel, String method, Object args) {
        Answer answer = new Answer();
        messenger.send(channel, new MethodCall(method, args), answer);
        return answer.answer;
    }

    @Test
    public void logReportPluginAnswersThroughBugly() throws Exception {
        // Bugly reports to this machine (the stub server has no such path), not to its own servers
        CrashReport.setServerUrl(StubServer.start() + "bugly");
        // Attaching to the engine is what puts the plugin's handler on the "log_report_plugin"
        // channel; the calls below would get no handler otherwise.
        new LogReportPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, messenger));

        assertEquals("success Android 15", call("log_report_plugin", "getPlatformVersion", null));
        // init takes a map with appID and isDebug and replies 0; the next two lines check the app
        // ID and device ID it left in Bugly.
        assertEquals("success 0", call("log_report_plugin", "init", Map.of("appID", "bugly-app-1", "isDebug", true)));
        assertEquals("bugly-app-1", CrashReport.getAppID());
        assertEquals("nahui_bugly", CrashReport.getDeviceID(app));
        assertEquals("success 0", call("log_report_plugin", "reportError",
                Map.of("exception", "StateError: bad state", "stackTrace", "#0 main (package:app/main.dart:3)")));
        // A method the plugin does not handle gets notImplemented rather than an error.
        assertEquals("notImplemented", call("log_report_plugin", "uploadLog", null));
    }

    @Test
    public void openWatermarkCameraStartsTheCameraAndAnswersItsResult() {
        NhpvCameraPlugin plugin = new NhpvCameraPlugin();
        // Only the engine binding exists at this point, so both calls below reach the handler but
        // find no activity.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, messenger));
        // before an activity is attached, warmup and the camera have none to run in
        assertEquals("error NO_ACTIVITY", call(NhpvCameraPlugin.CHANNEL, "warmup", Map.of("mapAppKey", "map-key")));
        assertEquals("error NO_ACTIVITY", call(NhpvCameraPlugin.CHANNEL, "openWatermarkCamera", Map.of("mapAppKey", "map-key", "accessToken", "token")));

        Activity launcher = Robolectric.buildActivity(AplshActivity.class).setup().get();
        ActivityPluginBinding binding = new ActivityPluginBinding(launcher);
        // From here the plugin can start activities from the launcher and receive their results
        // through this binding.
        plugin.onAttachedToActivity(binding);
        // An access token of a single space is rejected as PARAM_ERROR before any activity is
        // started, as the next line confirms.
        assertEquals("error PARAM_ERROR", call(NhpvCameraPlugin.CHANNEL, "openWatermarkCamera", Map.of("mapAppKey", "map-key", "accessToken", " ")));
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());

        // apiProfile only gives the prefix "/api". The upload endpoint in the config the camera
        // receives then becomes "/api" plus "/merchant/oss/file/upload.do", as checked below.
        Map<String, Object> args = Map.of("mapAppKey", "map-key", "accessToken", "token", "photoName", "2号楼",
                "isSaveLocal", false, "apiProfile", Map.of("endpoints", Map.of("prefix", "/api")));
        Answer shot = new Answer();
        // No reply arrives here: the plugin holds the Answer until the started camera returns a
        // result.
        messenger.send(NhpvCameraPlugin.CHANNEL, new MethodCall("openWatermarkCamera", args), shot);
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(WatermarkCameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // The whole config crosses to the camera as one JSON string extra and is parsed back here
        // to inspect it.
        WatermarkConfig config = WatermarkConfig.Companion.fromJson(started.intent.getStringExtra(WatermarkCameraActivity.EXTRA_WATERMARK_CONFIG));
        assertEquals("token", config.getAccessToken());
        assertEquals("2号楼", config.getPhotoName());
        assertEquals("/api/merchant/oss/file/upload.do", config.getApiProfile().getEndpoints().getUploadFile());

        // the camera answers a photo: Flutter gets its JSON
        CameraFileModel photo = new CameraFileModel("http://files/1.jpg", "photograph",
                new WatermarkInfo("上海", "2026-12-16 10:00:00", "121.47", "31.23", "晴  11℃", "东 90°", "2号楼", "acme1"));
        // The request code of the started intent must be reused so the binding hands the result to
        // the plugin that started it.
        binding.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra(WatermarkCameraActivity.RESULT_IMAGE_PATH, photo));
        assertEquals("success " + photo.toJson(), shot.answer);
        // Dropping the first 8 characters removes "success " and leaves only the JSON, which
        // parses back to a CameraFileModel with the photo name intact.
        assertEquals("2号楼", new Gson().fromJson(shot.answer.substring(8), CameraFileModel.class).getWatermarkInfo().getPhotoName());

        // the user backs out of the camera: OPEN_ERROR
        Answer cancelled = new Answer();
        messenger.send(NhpvCameraPlugin.CHANNEL, new MethodCall("openWatermarkCamera", args), cancelled);
        started = shadowOf(launcher).getNextStartedActivityForResult();
        // The real camera activity is built from the started intent, so its back button produces
        // the result the plugin sees.
        Activity camera = Robolectric.buildActivity(WatermarkCameraActivity.class, started.intent).setup().get();
        camera.findViewById(com.galdarix.watermarkcamera.sdk.R.id.ll_back).performClick();
        assertTrue(camera.isFinishing());
        // Whatever code and intent the finished camera set are passed on unchanged; this result
        // leads the plugin to reply OPEN_ERROR.
        binding.onActivityResult(started.requestCode, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals("error OPEN_ERROR", cancelled.answer);
    }
}
