// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.waypoint3;

import static dji.sdk.keyvalue.key.KeyTools.createKey;

import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.DJIActionKeyInfo;
import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.key.GimbalKey;
import dji.sdk.keyvalue.value.common.Attitude;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.common.LocationCoordinate3D;
import dji.sdk.keyvalue.value.common.Velocity3D;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;
import dji.v5.manager.aircraft.waypoint3.model.BreakPointInfo;
import dji.v5.manager.aircraft.waypoint3.model.WaylineExecutingInfo;
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState;
import dji.v5.sim.SimAircraft;
import dji.v5.sim.SimError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import android.os.Handler;
import android.os.Looper;

/**
 * Waypoint missions on the simulated aircraft. A KMZ is accepted when it is a zip holding an entry
 * ending in "waylines.wpml"; its mission id is the file name without ".kmz". Its waypoints are the
 * wpml Placemarks (coordinates "lng,lat", wpml:executeHeight and the gimbalRotate action's pitch, which the
 * gimbal takes on arrival, wpml:waypointSpeed or the wayline's wpml:autoFlightSpeed). A started mission takes off if
 * needed and flies to waypoint 0; SimAircraft.stepMission() (or, with dji.sim.missionStepMs, a
 * timer) moves it on one waypoint, and the step after the last finishes it, followed by the
 * wpml:finishAction (goHome, autoLand, gotoFirstWaypoint; anything else hovers). Between waypoints
 * its velocity is the waypoint's speed towards the next. An action group with takePhoto shoots as
 * its wpml:actionTrigger says: multipleDistance every so many metres flown from its start index to
 * its end index (on the legs a step flies, where the aircraft passes each multiple), otherwise on
 * reaching its start index. Pausing keeps a breakpoint per mission. Start, pause and resume answer
 * after the call returns, on the main thread, as the aircraft does; state changes are told to the
 * listeners before the callback is answered.
 */
public class WaypointMissionManager {
    private static final WaypointMissionManager INSTANCE = new WaypointMissionManager();
    private static final Pattern PLACEMARK = Pattern.compile("<Placemark>(.*?)</Placemark>", Pattern.DOTALL);
    private static final Pattern COORDINATES = Pattern.compile("<coordinates>\\s*([-\\d.E]+)\\s*,\\s*([-\\d.E]+)");
    private static final Pattern HEIGHT = Pattern.compile("<wpml:executeHeight>\\s*([-\\d.]+)");
    private static final Pattern GIMBAL_PITCH = Pattern.compile("<wpml:gimbalPitchRotateAngle>\\s*([-\\d.]+)");
    private static final Pattern WAYLINE_ID = Pattern.compile("<wpml:waylineId>\\s*(\\d+)");
    private static final Pattern FINISH_ACTION = Pattern.compile("<wpml:finishAction>\\s*(\\w+)");
    private static final Pattern SPEED = Pattern.compile("<wpml:(?:waypointSpeed|autoFlightSpeed)>\\s*([\\d.]+)");
    private static final Pattern ACTION_GROUP = Pattern.compile("<wpml:actionGroup>(.*?)</wpml:actionGroup>", Pattern.DOTALL);
    private static final Pattern START_INDEX = Pattern.compile("<wpml:actionGroupStartIndex>\\s*(\\d+)");
    private static final Pattern END_INDEX = Pattern.compile("<wpml:actionGroupEndIndex>\\s*(\\d+)");
    private static final Pattern DISTANCE = Pattern.compile("<wpml:actionTriggerParam>\\s*([\\d.]+)");

    /** waypoints: {lat, lng, height, gimbal pitch or NaN, speed}; photos: {start index, end index, metres or 0 on reaching}. */
    private record Mission(int waylineId, List<double[]> waypoints, List<double[]> photos, String finishAction) {
    }

    private final Map<String, Mission> missions = new ConcurrentHashMap<>();
    private final Map<String, BreakPointInfo> breakPoints = new ConcurrentHashMap<>();
    private final List<WaypointMissionExecuteStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<WaylineExecutingInfoListener> infoListeners = new CopyOnWriteArrayList<>();
    private WaypointMissionExecuteState state = WaypointMissionExecuteState.IDLE;
    private String running;
    private int index;
    private ScheduledExecutorService timer;
    private ScheduledFuture<?> autoStep;

    private WaypointMissionManager() {
        SimAircraft.register(new SimAircraft.Part() {
            @Override
            public void connection(boolean connected) {
                interruptOnDisconnect(connected);
            }

            @Override
            public void step() {
                stepMission();
            }

            @Override
            public void reset() {
                clear();
            }
        });
    }

    public static WaypointMissionManager getInstance() {
        return INSTANCE;
    }

    public void addWaypointMissionExecuteStateListener(WaypointMissionExecuteStateListener listener) {
        stateListeners.add(listener);
    }

    public void addWaylineExecutingInfoListener(WaylineExecutingInfoListener listener) {
        infoListeners.add(listener);
    }

    public void removeWaylineExecutingInfoListener(WaylineExecutingInfoListener listener) {
        infoListeners.remove(listener);
    }

    /** Reports progress in percent (0, 50, 100), then success; a bad file fails at once. */
    public synchronized void pushKMZFileToAircraft(String kmzPath, CommonCallbacks.CompletionCallbackWithProgress<Double> callback) {
        // Unlike the real upload, whose progress and result arrive later, every answer here is
        // given on the caller's thread before the call returns.
        IDJIError error = !SimAircraft.isConnected() ? SimError.NOT_CONNECTED : running != null ? busy() : null;
        Mission mission = error == null ? read(new File(kmzPath)) : null;
        if (error == null && mission == null) {
            error = new SimError("INVALID_KMZ", "Not a KMZ holding waylines.wpml: " + kmzPath);
        }
        if (error != null) {
            callback.onFailure(error);
            return;
        }
        setState(WaypointMissionExecuteState.UPLOADING);
        for (double percent = 0; percent <= 100; percent += 50) {
            callback.onProgressUpdate(percent);
        }
        missions.put(id(kmzPath), mission);
        breakPoints.remove(id(kmzPath));
        setState(WaypointMissionExecuteState.READY);
        callback.onSuccess();
    }

    public void startMission(String missionFileName, CommonCallbacks.CompletionCallback callback) {
        later(() -> start(missionFileName, callback));
    }

    private synchronized void start(String missionFileName, CommonCallbacks.CompletionCallback callback) {
        Mission mission = missions.get(id(missionFileName));
        IDJIError error = !SimAircraft.isConnected() ? SimError.NOT_CONNECTED : running != null ? busy()
                : mission == null ? new SimError("MISSION_NOT_FOUND", "No mission " + missionFileName + " on the aircraft") : null;
        if (error != null) {
            callback.onFailure(error);
            return;
        }
        if (!KeyManager.getInstance().getValue(createKey(FlightControllerKey.KeyIsFlying), false)) {
            act(FlightControllerKey.KeyStartTakeoff);
        }
        running = id(missionFileName);
        index = 0;
        setState(WaypointMissionExecuteState.EXECUTING);
        arrive(mission);
        scheduleAutoStep();
        callback.onSuccess();
    }

    public void pauseMission(CommonCallbacks.CompletionCallback callback) {
        later(() -> pause(callback));
    }

    private synchronized void pause(CommonCallbacks.CompletionCallback callback) {
        if (state != WaypointMissionExecuteState.EXECUTING) {
            callback.onFailure(notRunning());
            return;
        }
        interrupt();
        callback.onSuccess();
    }

    public void resumeMission(CommonCallbacks.CompletionCallback callback) {
        later(() -> resume(null, callback));
    }

    /** Resumes from the breakpoint's waypoint. */
    public void resumeMission(BreakPointInfo breakPointInfo, CommonCallbacks.CompletionCallback callback) {
        later(() -> resume(breakPointInfo, callback));
    }

    private synchronized void resume(BreakPointInfo from, CommonCallbacks.CompletionCallback callback) {
        if (state != WaypointMissionExecuteState.INTERRUPTED || !SimAircraft.isConnected()) {
            callback.onFailure(SimAircraft.isConnected() ? notRunning() : SimError.NOT_CONNECTED);
            return;
        }
        Mission mission = missions.get(running);
        setState(WaypointMissionExecuteState.EXECUTING);
        if (from != null) {
            index = Math.max(0, Math.min(from.getWaypointID(), mission.waypoints.size() - 1));
            arrive(mission);
        } else {
            fly(mission);
        }
        scheduleAutoStep();
        callback.onSuccess();
    }

    /** The breakpoint kept when the mission was paused, or where a running mission is now. */
    public synchronized void queryBreakPointInfoFromAircraft(String missionId, CommonCallbacks.CompletionCallbackWithParam<BreakPointInfo> callback) {
        String id = id(missionId);
        BreakPointInfo breakPoint = state == WaypointMissionExecuteState.EXECUTING && id.equals(running)
                ? new BreakPointInfo(missions.get(id).waylineId, index, 0.0) : breakPoints.get(id);
        if (breakPoint == null) {
            callback.onFailure(new SimError("NO_BREAK_POINT", "No breakpoint for mission " + missionId));
        } else {
            callback.onSuccess(breakPoint);
        }
    }

    private synchronized void stepMission() {
        if (state != WaypointMissionExecuteState.EXECUTING) {
            return;
        }
        Mission mission = missions.get(running);
        if (index + 1 < mission.waypoints.size()) {
            shootOnLeg(mission);
            index++;
            arrive(mission);
            return;
        }
        cancelAutoStep();
        breakPoints.remove(running);
        running = null;
        setState(WaypointMissionExecuteState.FINISHED);
        switch (mission.finishAction) {
            case "goHome" -> act(FlightControllerKey.KeyStartGoHome);
            case "autoLand" -> act(FlightControllerKey.KeyStartAutoLanding);
            case "gotoFirstWaypoint" -> {
                index = 0;
                arrive(mission);
            }
            default -> velocity(0, 0);
        }
    }

    /**
     * Losing the link always interrupts here, whereas the real aircraft follows the mission's
     * wpml:exitOnRCLost and with goContinue flies on.
     */
    private synchronized void interruptOnDisconnect(boolean connected) {
        if (connected || state != WaypointMissionExecuteState.EXECUTING) {
            return;
        }
        interrupt();
        SimError lost = new SimError("DISCONNECTED", "The aircraft was disconnected");
        for (WaylineExecutingInfoListener listener : infoListeners) {
            listener.onWaylineExecutingInterruptReasonUpdate(lost);
        }
    }

    /** Keeps the breakpoint where the mission is, stops the timer's steps and turns INTERRUPTED. */
    private void interrupt() {
        breakPoints.put(running, new BreakPointInfo(missions.get(running).waylineId, index, 0.0));
        cancelAutoStep();
        velocity(0, 0);
        setState(WaypointMissionExecuteState.INTERRUPTED);
    }

    private synchronized void clear() {
        cancelAutoStep();
        missions.clear();
        breakPoints.clear();
        stateListeners.clear();
        infoListeners.clear();
        state = WaypointMissionExecuteState.IDLE;
        running = null;
        index = 0;
    }

    /** Flies to waypoint index, tells the info listeners, takes the photos due on reaching it and heads for the next. */
    private void arrive(Mission mission) {
        // The aircraft is placed on the waypoint at once here, where the real one flies there over
        // time.
        if (index < mission.waypoints.size()) {
            double[] p = mission.waypoints.get(index);
            KeyManager.getInstance().setValue(createKey(FlightControllerKey.KeyAircraftLocation3D), new LocationCoordinate3D(p[0], p[1], p[2]), null);
            if (!Double.isNaN(p[3])) {
                KeyManager.getInstance().setValue(createKey(GimbalKey.KeyGimbalAttitude), new Attitude(p[3], 0.0, 0.0), null);
            }
        }
        WaylineExecutingInfo info = new WaylineExecutingInfo(mission.waylineId, index);
        for (WaylineExecutingInfoListener listener : infoListeners) {
            listener.onWaylineExecutingInfoUpdate(info);
        }
        for (double[] photo : mission.photos) {
            if (photo[2] == 0 && photo[0] == index) {
                act(CameraKey.KeyStartShootPhoto);
            }
        }
        fly(mission);
    }

    /** The velocity towards the next waypoint at this one's speed (none past the last or when not executing). */
    private void fly(Mission mission) {
        if (state != WaypointMissionExecuteState.EXECUTING || index + 1 >= mission.waypoints.size()) {
            velocity(0, 0);
            return;
        }
        double[] from = mission.waypoints.get(index);
        double[] to = mission.waypoints.get(index + 1);
        double north = SimAircraft.metres(from[0], from[1], to[0], from[1]) * Math.signum(to[0] - from[0]);
        double east = SimAircraft.metres(from[0], from[1], from[0], to[1]) * Math.signum(to[1] - from[1]);
        double scale = from[4] / Math.max(Math.hypot(north, east), 1e-9);
        // Only the horizontal velocity is set here; heading and vertical speed, which the real
        // aircraft changes per the wayline, are left untouched.
        velocity(north * scale, east * scale);
    }

    private static void velocity(double north, double east) {
        KeyManager.getInstance().setValue(createKey(FlightControllerKey.KeyAircraftVelocity), new Velocity3D(north, east, 0.0), null);
    }

    /**
     * The distance-triggered photos of the leg from waypoint index to the next: one where the
     * metres flown since the group's start index pass each multiple of its interval.
     */
    private void shootOnLeg(Mission mission) {
        double[] from = mission.waypoints.get(index);
        double[] to = mission.waypoints.get(index + 1);
        double leg = SimAircraft.metres(from[0], from[1], to[0], to[1]);
        for (double[] photo : mission.photos) {
            if (photo[2] > 0 && photo[0] <= index && index < photo[1]) {
                double flown = 0;
                for (int i = (int) photo[0]; i < index; i++) {
                    double[] a = mission.waypoints.get(i);
                    double[] b = mission.waypoints.get(i + 1);
                    flown += SimAircraft.metres(a[0], a[1], b[0], b[1]);
                }
                for (double at = (Math.floor(flown / photo[2]) + 1) * photo[2] - flown; at <= leg; at += photo[2]) {
                    double f = at / leg;
                    KeyManager.getInstance().setValue(createKey(FlightControllerKey.KeyAircraftLocation3D), new LocationCoordinate3D(
                            from[0] + f * (to[0] - from[0]), from[1] + f * (to[1] - from[1]), from[2] + f * (to[2] - from[2])), null);
                    act(CameraKey.KeyStartShootPhoto);
                }
            }
        }
    }

    private void setState(WaypointMissionExecuteState newState) {
        state = newState;
        for (WaypointMissionExecuteStateListener listener : stateListeners) {
            listener.onMissionStateUpdate(newState);
        }
    }

    private void scheduleAutoStep() {
        long ms = Long.getLong("dji.sim.missionStepMs", 0L);
        if (ms > 0) {
            if (timer == null) {
                timer = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread t = new Thread(r, "dji-sim-mission");
                    t.setDaemon(true);
                    return t;
                });
            }
            autoStep = timer.scheduleAtFixedRate(SimAircraft::stepMission, ms, ms, TimeUnit.MILLISECONDS);
        }
    }

    private void cancelAutoStep() {
        if (autoStep != null) {
            autoStep.cancel(false);
            autoStep = null;
        }
    }

    private static void act(DJIActionKeyInfo<EmptyMsg, EmptyMsg> action) {
        KeyManager.getInstance().performAction(createKey(action), new CommonCallbacks.CompletionCallbackWithParam<>() {
            @Override
            public void onSuccess(EmptyMsg emptyMsg) {
            }

            @Override
            public void onFailure(IDJIError error) {
            }
        });
    }

    /** The aircraft's answer comes after the call returns, on the main thread. */
    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static SimError busy() {
        return new SimError("MISSION_RUNNING", "A mission is running");
    }

    private static SimError notRunning() {
        return new SimError("MISSION_NOT_RUNNING", "No mission in a state for this");
    }

    private static String id(String missionFileName) {
        String name = new File(missionFileName).getName();
        return name.toLowerCase().endsWith(".kmz") ? name.substring(0, name.length() - 4) : name;
    }

    private static Mission read(File kmz) {
        try (ZipFile zip = new ZipFile(kmz)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (entry.getName().endsWith("waylines.wpml")) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private static Mission parse(String wpml) {
        List<double[]> waypoints = new ArrayList<>();
        List<double[]> photos = new ArrayList<>();
        Matcher wayline = SPEED.matcher(wpml.replaceAll("(?s)<Placemark>.*?</Placemark>", ""));
        double speed = wayline.find() ? Double.parseDouble(wayline.group(1)) : 0.0;
        for (Matcher placemark = PLACEMARK.matcher(wpml); placemark.find(); ) {
            Matcher at = COORDINATES.matcher(placemark.group(1));
            if (at.find()) {
                // The wpml:executeHeight is taken as is; the wayline's executeHeightMode, by which
                // the real aircraft reads it as ellipsoid or take-off-relative height, is ignored.
                Matcher height = HEIGHT.matcher(placemark.group(1));
                Matcher pitch = GIMBAL_PITCH.matcher(placemark.group(1));
                Matcher own = SPEED.matcher(placemark.group(1));
                waypoints.add(new double[]{Double.parseDouble(at.group(2)), Double.parseDouble(at.group(1)),
                        height.find() ? Double.parseDouble(height.group(1)) : 0.0, pitch.find() ? Double.parseDouble(pitch.group(1)) : Double.NaN,
                        own.find() ? Double.parseDouble(own.group(1)) : speed});
                // Only takePhoto groups are kept here (besides the gimbal pitch read above); other
                // actions the real aircraft runs, such as rotateYaw or hover, are skipped.
                for (Matcher group = ACTION_GROUP.matcher(placemark.group(1)); group.find(); ) {
                    Matcher start = START_INDEX.matcher(group.group(1));
                    Matcher end = END_INDEX.matcher(group.group(1));
                    Matcher every = DISTANCE.matcher(group.group(1));
                    if (group.group(1).contains("takePhoto") && start.find()) {
                        int first = Integer.parseInt(start.group(1));
                        // Any trigger other than multipleDistance, multipleTiming included, gives
                        // 0 and shoots once on reaching the start index, where the real aircraft
                        // shoots at time intervals.
                        photos.add(new double[]{first, end.find() ? Integer.parseInt(end.group(1)) : first, group.group(1).contains("multipleDistance") && every.find() ? Double.parseDouble(every.group(1)) : 0});
                    }
                }
            }
        }
        Matcher id = WAYLINE_ID.matcher(wpml);
        Matcher finish = FINISH_ACTION.matcher(wpml);
        return new Mission(id.find() ? Integer.parseInt(id.group(1)) : 0, waypoints, photos,
                finish.find() ? finish.group(1) : "");
    }
}
