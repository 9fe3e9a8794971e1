package com.galdarix.nahui.greenergy;

import android.app.Activity;
import android.app.Application;

import com.example.nhpv_camera.NhpvCameraPlugin;
import com.galdarix.nahui.log_report_plugin.LogReportPlugin;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import stubserver.StubServer;

/**
 * Plays Flutter's side: attaches both plugins to the engine with the launcher as their activity, calls
 * -Dstart.flutter.method on -Dstart.flutter.channel with the JSON arguments -Dstart.flutter.args (${host} in them is the
 * stub server's URL) and prints the answer; several methods, separated by ',', are called in order, each with its element
 * of the args array. An activity the call starts for a result (the watermark camera) runs -Dstart.steps; its result goes back
 * to the plugins as the host activity hands it on.
 */
final class FlutterSide {
    private FlutterSide() {
    }

    static void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Bugly reports to this machine (the stub server has no such path), not to its own servers
        CrashReport.setServerUrl(StubServer.url() + "bugly");
        ActivityController<AplshActivity> launcher = Robolectric.buildActivity(AplshActivity.class).setup();
        BinaryMessenger messenger = new BinaryMessenger();
        ActivityPluginBinding activityBinding = new ActivityPluginBinding(launcher.get());
        for (FlutterPlugin plugin : new FlutterPlugin[]{new LogReportPlugin(), new NhpvCameraPlugin()}) {
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, messenger));
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
        String channel = System.getProperty("start.flutter.channel", NhpvCameraPlugin.CHANNEL);
        String[] methods = System.getProperty("start.flutter.method").split(",");
        Object args = new Gson().fromJson(System.getProperty("start.flutter.args", "null").replace("${host}", StubServer.url()), Object.class);
        for (int i = 0; i < methods.length; i++) {
            // several methods are called in order, each with its element of the args array
            call(messenger, channel, new MethodCall(methods[i], methods.length > 1 && args != null ? ((List<?>) args).get(i) : args),
                    launcher, activityBinding);
        }
    }

    private static void call(BinaryMessenger messenger, String channel, MethodCall call, ActivityController<AplshActivity> launcher,
                             ActivityPluginBinding activityBinding) throws Exception {
        System.out.println("flutter calls " + channel + ": " + call);
        messenger.send(channel, call, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println("answer: success " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println("answer: error " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                System.out.println("answer: notImplemented");
            }
        });
        StartApp.settle();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(launcher.get()).getNextStartedActivityForResult();
        if (started != null) {
            Activity camera = StartApp.runStarted(launcher, started);
            if (camera.isFinishing()) {
                activityBinding.onActivityResult(started.requestCode, Shadows.shadowOf(camera).getResultCode(),
                        Shadows.shadowOf(camera).getResultIntent());
            }
        }
    }
}
