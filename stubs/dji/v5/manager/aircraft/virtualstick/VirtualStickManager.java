// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.virtualstick;

import static dji.sdk.keyvalue.key.KeyTools.createKey;

import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.value.common.Attitude;
import dji.sdk.keyvalue.value.common.LocationCoordinate3D;
import dji.sdk.keyvalue.value.common.Velocity3D;
import dji.sdk.keyvalue.value.flightcontroller.VirtualStickFlightControlParam;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.manager.KeyManager;
import dji.v5.sim.SimAircraft;
import dji.v5.sim.SimError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Virtual sticks of the simulated aircraft. Each advanced command, sent while the sticks and the
 * advanced mode are on and the aircraft flies, moves it for 0.2 s (the callers' sending period):
 * roll is the north speed and pitch the east speed in m/s, yaw the heading in degrees and the
 * vertical throttle the height in metres.
 */
public class VirtualStickManager {
    private static final VirtualStickManager INSTANCE = new VirtualStickManager();
    private static final double STEP_SECONDS = 0.2;
    private static final double METRES_PER_DEGREE = 111_320.0;

    private final List<VirtualStickStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean enabled;
    private volatile boolean advancedMode;

    private VirtualStickManager() {
        SimAircraft.register(new SimAircraft.Part() {
            @Override
            public void connection(boolean connected) {
                if (!connected && enabled) {
                    enabled = false;
                    tell();
                }
            }

            @Override
            public void reset() {
                listeners.clear();
                enabled = false;
                advancedMode = false;
            }
        });
    }

    public static VirtualStickManager getInstance() {
        return INSTANCE;
    }

    public void enableVirtualStick(CommonCallbacks.CompletionCallback callback) {
        switchTo(true, callback);
    }

    public void disableVirtualStick(CommonCallbacks.CompletionCallback callback) {
        switchTo(false, callback);
    }

    private void switchTo(boolean on, CommonCallbacks.CompletionCallback callback) {
        if (!SimAircraft.isConnected()) {
            callback.onFailure(SimError.NOT_CONNECTED);
            return;
        }
        boolean changed = enabled != on;
        enabled = on;
        callback.onSuccess();
        if (changed) {
            tell();
        }
    }

    public void setVirtualStickAdvancedModeEnabled(boolean enabled) {
        boolean changed = advancedMode != enabled;
        advancedMode = enabled;
        if (changed) {
            tell();
        }
    }

    public void sendVirtualStickAdvancedParam(VirtualStickFlightControlParam param) {
        KeyManager keys = KeyManager.getInstance();
        if (!enabled || !advancedMode || !keys.getValue(createKey(FlightControllerKey.KeyIsFlying), false)) {
            return;
        }
        // Only the four stick values are read here; the param's control modes and coordinate
        // system, by which the real SDK interprets them, are ignored, so the fixed meanings in the
        // class comment always hold.
        double north = param.getRoll() != null ? param.getRoll() : 0;
        double east = param.getPitch() != null ? param.getPitch() : 0;
        LocationCoordinate3D here = keys.getValue(createKey(FlightControllerKey.KeyAircraftLocation3D));
        double lat = here.getLatitude() + north * STEP_SECONDS / METRES_PER_DEGREE;
        double lng = here.getLongitude() + east * STEP_SECONDS / (METRES_PER_DEGREE * Math.cos(Math.toRadians(here.getLatitude())));
        double height = param.getVerticalThrottle() != null ? param.getVerticalThrottle() : here.getAltitude();
        keys.setValue(createKey(FlightControllerKey.KeyAircraftVelocity), new Velocity3D(north, east, 0.0), null);
        if (param.getYaw() != null) {
            keys.setValue(createKey(FlightControllerKey.KeyAircraftAttitude), new Attitude(0.0, 0.0, param.getYaw()), null);
        }
        keys.setValue(createKey(FlightControllerKey.KeyAircraftLocation3D), new LocationCoordinate3D(lat, lng, height), null);
    }

    public void setVirtualStickStateListener(VirtualStickStateListener listener) {
        listeners.add(listener);
    }

    public void removeVirtualStickStateListener(VirtualStickStateListener listener) {
        listeners.remove(listener);
    }

    public void clearAllVirtualStickStateListener() {
        listeners.clear();
    }

    /**
     * Only state updates are sent here; onChangeReasonUpdate, which the real SDK calls when flight
     * control authority changes, is never called.
     */
    private void tell() {
        VirtualStickState state = new VirtualStickState(enabled, advancedMode);
        for (VirtualStickStateListener listener : listeners) {
            listener.onVirtualStickStateUpdate(state);
        }
    }
}
