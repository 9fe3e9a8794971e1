package com.galdarix.nahui.greenergy;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.yt.ythyflylibrary.base.component.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import stubserver.StubServer;

import java.io.File;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Starts the stub server (stubs/stubserver; its URL is the "host" extra unless one is given) and the app under
 * Robolectric, its host: MyApplication, then the launcher or the activity named by -Dstart.activity
 * with the string extras -Dstart.extra.NAME=value. -Dstart.steps runs
 * "tap:id_name" and "type:id_name=text" steps, separated by ';', in whatever window shows the view.
 * After the start and each step it prints the texts on screen; at the end it writes
 * target/start.png. The simulated aircraft reads its own -Ddji.sim.* settings (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        String stub = StubServer.start();
        System.out.println("stub server " + stub);
        grantPermissionsAddSensors();
        serveBoundServices();
        if (System.getProperty("start.flutter.method") != null) {
            FlutterSide.play();
        } else if (Boolean.getBoolean("start.module")) {
            ModuleCaller.play();
        } else {
            String name = System.getProperty("start.activity", AplshActivity.class.getName());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
            intent.putExtra("host", stub);
            for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
                String key = e.getKey().toString();
                if (key.startsWith("start.extra.")) {
                    intent.putExtra(key.substring("start.extra.".length()), e.getValue().toString());
                }
            }
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
            settle();
            System.out.println("aircraft " + (App.isConnect() ? "connected" : "not connected"));
            print("start " + name);
            steps(activity);
            result(activity);
        }
        screenshot("target/start.png");
    }

    /**
     * Starts the activity that another one started for a result, runs -Dstart.steps on it and waits (10 s at most)
     * for it to finish.
     */
    @SuppressWarnings("unchecked")
    static Activity runStarted(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
        settle();
        print("start " + name);
        steps(activity);
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) settle();
        result(activity);
        return activity;
    }

    /** Runs -Dstart.steps on the activity. */
    private static void steps(Activity activity) throws Exception {
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.split(";")) {
            if (step.isBlank()) continue;
            String[] kv = step.trim().split(":", 2);
            String target = kv[1];
            if (kv[0].equals("wait")) {
                // time passes, on the device's clock too
                for (long end = System.currentTimeMillis() + Long.parseLong(target); System.currentTimeMillis() < end; ) {
                    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                    settle();
                }
                print(step.trim() + (activity.isFinishing() ? " (activity finished)" : ""));
                continue;
            }
            if (kv[0].equals("pick")) {
                // the album picker (PictureSelector) answers with this file, as when the user picks it
                SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(
                        new ArrayList<>(List.of(LocalMedia.generateLocalMedia(activity, new File(target).getAbsolutePath()))));
                settle();
                print(step.trim() + (activity.isFinishing() ? " (activity finished)" : ""));
                continue;
            }
            String text = null;
            if (kv[0].equals("type")) {
                text = target.substring(target.indexOf('=') + 1);
                target = target.substring(0, target.indexOf('='));
            }
            View view = find(target);
            if (view == null) {
                System.out.println("!! no view " + target + " on screen");
                break;
            }
            if (text != null) {
                ((EditText) view).setText(text);
            } else {
                view.performClick();
            }
            settle();
            print(step.trim() + (activity.isFinishing() ? " (activity finished)" : ""));
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            if (started != null) System.out.println("-- started " + started.getComponent());
        }
    }

    /** The activity's result, once it has finished. */
    private static void result(Activity activity) {
        if (activity.isFinishing()) {
            Intent data = Shadows.shadowOf(activity).getResultIntent();
            System.out.println("result " + Shadows.shadowOf(activity).getResultCode() + " " + (data == null ? "" : data.getExtras()));
        }
    }

    /**
     * As Android does (Robolectric binds no service by itself), a bound service of the manifest is created and its
     * binder handed to the client that binds it.
     */
    @SuppressWarnings("unchecked")
    static void serveBoundServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceInfo s : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> c = (Class<? extends Service>) Class.forName(s.name);
            Intent intent = new Intent(app, c);
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, c),
                    Robolectric.buildService(c).create().get().onBind(intent));
        }
    }

    /** The user has granted the permissions the app asks for; the phone has an accelerometer, a magnetometer and a GPS fix. */
    static void grantPermissionsAddSensors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // its GPS has a fix where AMap places it
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(System.getProperty("amap.lat", "31.2304")));
        here.setLongitude(Double.parseDouble(System.getProperty("amap.lng", "121.4737")));
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The phone is held upright, its camera facing -Dstart.heading degrees from north (default 90): what its sensors read. */
    private static void holdPhone() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        double heading = Math.toRadians(Double.parseDouble(System.getProperty("start.heading", "90")));
        float[] gravity = {0f, 9.81f, 0f};
        float[] field = {(float) (-22 * Math.sin(heading)), -40f, (float) (-22 * Math.cos(heading))};
        for (Sensor sensor : sensors.getSensorList(Sensor.TYPE_ALL)) {
            float[] values = sensor.getType() == Sensor.TYPE_ACCELEROMETER ? gravity : field;
            Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values)
                    .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
        }
    }

    static void settle() throws InterruptedException {
        holdPhone();
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() throws ReflectiveOperationException {
        Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
        f.setAccessible(true);
        return new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()));
    }

    /** The view with this id name in the topmost window that has one. */
    private static View find(String idName) throws ReflectiveOperationException {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id == 0 ? null : roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    static void print(String title) throws ReflectiveOperationException {
        System.out.println("== " + title);
        for (View root : windows()) {
            System.out.println("-- window " + root.getClass().getSimpleName());
            printTexts(root);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast == null && ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            // a toast with its own view: its message
            TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
            if (message == null) message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
            toast = message == null ? null : message.getText();
        }
        if (toast != null) System.out.println("-- toast: " + toast);
    }

    private static void printTexts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) System.out.println("[" + id + "] " + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }

    /** Draws the windows in order, the later ones centred over the first. */
    private static void screenshot(String path) throws Exception {
        List<View> roots = windows();
        if (roots.isEmpty()) return;
        View first = roots.get(0);
        Bitmap b = Bitmap.createBitmap(Math.max(1, first.getWidth()), Math.max(1, first.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        for (View root : roots) {
            int save = canvas.save();
            canvas.translate((first.getWidth() - root.getWidth()) / 2f, (first.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }
}
