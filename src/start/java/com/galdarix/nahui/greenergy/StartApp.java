package com.galdarix.nahui.greenergy;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import stubserver.StubServer;

import java.io.File;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Starts the stub server (stubs/stubserver; its URL is the "host" extra unless one is given) and the app under
 * Robolectric, its host: MyApplication, then the launcher or the activity named by -Dstart.activity
 * with the string extras -Dstart.extra.NAME=value. -Dstart.steps runs
 * "tap:id_name", "type:id_name=text", "touch:id_name=x,y>x,y", "wait:ms" and "pick:file" steps, separated by ';', on the
 * shown view in the topmost window that shows one.
 * After the start and each step it prints the texts on screen; at the end it writes
 * target/start.png. The simulated aircraft reads its own -Ddji.sim.* settings (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        // the device's clock shows today's date and time and keeps time with this one (catchUp)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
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
            ActivityController<Activity> screen = open(null, intent);
            settle();
            System.out.println("aircraft " + (App.isConnect() ? "connected" : "not connected"));
            print("start " + name);
            steps(screen);
            result(screen.get());
        }
        screenshot("target/start.png");
    }

    /**
     * Starts the activity that the caller started for a result, runs -Dstart.steps on it and waits (10 s at most)
     * for it to finish; then the caller shows again with its result.
     */
    static Activity runStarted(ActivityController<?> caller, ShadowActivity.IntentForResult started) throws Exception {
        ActivityController<Activity> screen = open(caller, started.intent);
        Activity activity = screen.get();
        settle();
        print("start " + started.intent.getComponent().getClassName());
        steps(screen);
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) settle();
        result(activity);
        if (activity.isFinishing()) close(screen, caller, started);
        return activity;
    }

    /**
     * Runs -Dstart.steps on the screen. As on Android, an activity that the screen starts becomes the screen; when it
     * finishes, the one below shows again with its result.
     */
    private static void steps(ActivityController<Activity> first) throws Exception {
        Deque<ActivityController<Activity>> screens = new ArrayDeque<>(List.of(first));
        Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.split(";")) {
            if (step.isBlank()) continue;
            Activity activity = screens.peek().get();
            String[] kv = step.trim().split(":", 2);
            String target = kv[1];
            if (kv[0].equals("wait")) {
                // that much time passes, on the device's clock too
                long end = System.currentTimeMillis() + Long.parseLong(target);
                for (long left; (left = end - System.currentTimeMillis()) > 0; catchUp()) Thread.sleep(Math.min(left, 50));
            } else if (kv[0].equals("pick")) {
                // the album picker (PictureSelector) answers with this file and closes, as when the user picks it
                OnResultCallbackListener<LocalMedia> picker = SelectorProviders.getInstance().getSelectorConfig().onResultCallListener;
                if (picker == null || !(activity instanceof PictureSelectorSupporterActivity)) {
                    System.out.println("!! no album picker open");
                    break;
                }
                picker.onResult(new ArrayList<>(List.of(LocalMedia.generateLocalMedia(activity, new File(target).getAbsolutePath()))));
                activity.finish();
            } else {
                String text = null;
                if (kv[0].equals("type") || kv[0].equals("touch")) {
                    text = target.substring(target.indexOf('=') + 1);
                    target = target.substring(0, target.indexOf('='));
                }
                View view = find(target);
                if (view == null) {
                    System.out.println("!! no view " + target + " on screen");
                    break;
                }
                if (kv[0].equals("touch")) {
                    touch(view, text.split(">"));
                } else if (text != null) {
                    // typed as a keyboard enters it, through the field's input type
                    ((EditText) view).getText().replace(0, ((EditText) view).length(), text);
                } else {
                    view.performClick();
                }
            }
            settle();
            ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
            if (started != null) {
                System.out.println("-- started " + started.intent.getComponent());
                screens.push(open(screens.peek(), started.intent));
                requests.push(started);
                settle();
            } else if (activity.isFinishing() && screens.size() > 1) {
                ActivityController<Activity> done = screens.pop();
                System.out.print("-- finished " + activity.getClass().getName() + ": ");
                result(activity);
                close(done, screens.peek(), requests.pop());
                settle();
            }
            activity = screens.peek().get();
            print(step.trim() + (activity.isFinishing() ? " (activity finished)" : ""));
        }
    }

    /**
     * Shows the intent's activity over the one below (stopped and hidden, as Android does), in the orientation its
     * manifest declares; one that declares none keeps the device's.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> open(ActivityController<?> below, Intent intent) throws Exception {
        if (below != null) {
            below.pause().stop();
            below.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (ActivityInfo.isFixedOrientation(info.screenOrientation)) {
            turn(ActivityInfo.isFixedOrientationPortrait(info.screenOrientation));
        }
        return Robolectric.buildActivity((Class<Activity>) Class.forName(info.name), intent).setup();
    }

    /** The finished activity goes; the one below shows again, turned as it was, with the result for its request. */
    private static void close(ActivityController<?> done, ActivityController<?> below, ShadowActivity.IntentForResult request) {
        done.pause().stop().destroy();
        turn(below.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        below.restart();
        if (request.requestCode >= 0) {
            Shadows.shadowOf(below.get()).receiveResult(request.intent, Shadows.shadowOf(done.get()).getResultCode(),
                    Shadows.shadowOf(done.get()).getResultIntent());
        }
        below.resume();
        below.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
    }

    /** The device is held upright or, as the host starts, on its side. */
    private static void turn(boolean portrait) {
        RuntimeEnvironment.setQualifiers(portrait ? "w480dp-h800dp-port" : "w800dp-h480dp-land");
    }

    /**
     * A finger presses on the view at the first point (pixels from its top left), moves through the others, 20 ms a
     * move, and lifts at the last.
     */
    private static void touch(View view, String[] points) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < points.length; i++) {
            String[] xy = points[i].split(",");
            float toX = at[0] + Float.parseFloat(xy[0].trim()), toY = at[1] + Float.parseFloat(xy[1].trim());
            for (int s = 1; s <= 5 && i > 0; s++) {
                Thread.sleep(20);
                catchUp();
                touch(view, down, MotionEvent.ACTION_MOVE, x + (toX - x) * s / 5, y + (toY - y) * s / 5);
            }
            if (i == 0) touch(view, down, MotionEvent.ACTION_DOWN, toX, toY);
            x = toX;
            y = toY;
        }
        Thread.sleep(20);
        catchUp();
        touch(view, down, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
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

    static void settle() throws Exception {
        holdPhone();
        for (int i = 0; i < 5; i++) {
            catchUp();
            Thread.sleep(50);
        }
        catchUp();
        surfaces();
    }

    /**
     * Time passes on the device as it passes here: its clock (under Robolectric one clock, set to today's time at the
     * start) catches up with this one, running what falls due on time.
     */
    private static void catchUp() {
        ShadowLooper.idleMainLooper(Math.max(0, System.currentTimeMillis() - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
    }

    /** The surfaces of the shown SurfaceViews, each with its holder: a frame that the view shows as its foreground. */
    private static final Map<SurfaceView, SurfaceHolder> surfaces = new HashMap<>();

    /**
     * As a device does, a SurfaceView's holder tells its callbacks of a surface once the view is shown and laid out,
     * and of its loss once it is not shown.
     */
    private static void surfaces() throws ReflectiveOperationException {
        List<SurfaceView> shown = new ArrayList<>();
        for (View root : windows()) {
            for (View v : shown(root, new ArrayList<>())) {
                if (v instanceof SurfaceView && v.getWidth() > 0 && v.getHeight() > 0) shown.add((SurfaceView) v);
            }
        }
        for (SurfaceView v : new ArrayList<>(surfaces.keySet())) {
            if (shown.contains(v)) continue;
            for (SurfaceHolder.Callback c : Shadows.shadowOf(v).getFakeSurfaceHolder().getCallbacks()) c.surfaceDestroyed(surfaces.get(v));
            v.setForeground(null);
            surfaces.remove(v);
        }
        for (SurfaceView v : shown) {
            if (surfaces.containsKey(v)) continue;
            Bitmap frame = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.setForeground(new BitmapDrawable(v.getResources(), frame));
            Surface surface = new Surface() {
                @Override
                public boolean isValid() {
                    return true;
                }

                @Override
                public Canvas lockCanvas(Rect dirty) {
                    return new Canvas(frame);
                }

                @Override
                public void unlockCanvasAndPost(Canvas canvas) {
                    v.postInvalidate();
                }
            };
            ShadowSurfaceView.FakeSurfaceHolder fake = Shadows.shadowOf(v).getFakeSurfaceHolder();
            SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                    (p, m, a) -> m.getName().equals("getSurface") ? surface : m.invoke(fake, a));
            surfaces.put(v, holder);
            for (SurfaceHolder.Callback c : fake.getCallbacks()) {
                c.surfaceCreated(holder);
                c.surfaceChanged(holder, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() throws ReflectiveOperationException {
        Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
        f.setAccessible(true);
        return new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()));
    }

    /** The shown view with this id name in the topmost window that has one: one on screen if any (not scrolled away). */
    private static View find(String idName) throws ReflectiveOperationException {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = null;
            for (View v : shown(roots.get(i), new ArrayList<>())) {
                if (id == 0 || v.getId() != id) continue;
                if (v.getGlobalVisibleRect(new Rect())) return v;
                if (found == null) found = v;
            }
            if (found != null) return found;
        }
        return null;
    }

    /** The shown views of this one, itself first. */
    private static List<View> shown(View v, List<View> views) {
        if (!v.isShown()) return views;
        views.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) shown(g.getChildAt(i), views);
        }
        return views;
    }

    static void print(String title) throws ReflectiveOperationException {
        System.out.println("== " + title);
        for (View root : windows()) {
            if (!root.isShown()) continue;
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

    /** Draws the shown windows in order, the later ones centred over the first. */
    private static void screenshot(String path) throws Exception {
        List<View> roots = windows();
        roots.removeIf(root -> !root.isShown());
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
