/*
 * Acts out a host app that uses the watermark camera SDK under Robolectric. play builds this
 * activity with the config extra, and onCreate then initialises the module. play then opens the
 * camera and passes any activity that was started for a result to StartApp.runStarted. The
 * callback prints what comes back.
 */
package com.galdarix.nahui.greenergy;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galdarix.camerawithwatermark.config.WatermarkConfig;
import com.galdarix.watermarkcamera.sdk.CameraResultCallback;
import com.galdarix.watermarkcamera.sdk.CameraWithWatermarkModule;
import com.galdarix.watermarkcamera.sdk.model.CameraFileModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Example: another app's screen opening the watermark camera through the SDK's public entry,
 * CameraWithWatermarkModule, with the config JSON -Dstart.extra.watermark_config; prints the callback's answer.
 */
public class ModuleCaller extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // in onCreate, as the SDK asks: it registers the camera's result launcher
        CameraWithWatermarkModule.INSTANCE.initCamera(this,
                WatermarkConfig.Companion.fromJson(getIntent().getStringExtra("watermark_config")));
    }

    static void play() throws Exception {
        // With no property set, the config is the empty JSON object "{}".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleCaller.class)
                .putExtra("watermark_config", System.getProperty("start.extra.watermark_config", "{}"));
        // setup drives the activity through create, start and resume, so initCamera has already
        // run when openCamera is called below.
        ActivityController<ModuleCaller> caller = Robolectric.buildActivity(ModuleCaller.class, intent).setup();
        StartApp.print("start " + ModuleCaller.class.getName());
        CameraWithWatermarkModule.INSTANCE.openCamera(caller.get(), new CameraResultCallback() {
            @Override
            public void onCameraSuccess(CameraFileModel imagePath) {
                System.out.println("onCameraSuccess " + imagePath.toJson());
            }

            @Override
            public void onCameraFailure(String errorMsg) {
                System.out.println("onCameraFailure " + errorMsg);
            }
        });
        // Robolectric only records an activity that is started for a result; the next one is taken
        // from that record here.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(caller.get()).getNextStartedActivityForResult();
        if (started == null) {
            System.out.println("!! the camera did not open");
            return;
        }
        // runStarted runs -Dstart.steps on the camera and, once the camera finishes, delivers its
        // result back to this activity.
        StartApp.runStarted(caller, started);
    }
}
