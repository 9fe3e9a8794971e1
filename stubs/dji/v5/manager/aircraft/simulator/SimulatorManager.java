// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.simulator;

import static dji.sdk.keyvalue.key.KeyTools.createKey;

import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.value.common.LocationCoordinate2D;
import dji.sdk.keyvalue.value.common.LocationCoordinate3D;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.manager.KeyManager;
import dji.v5.sim.SimAircraft;
import dji.v5.sim.SimError;

/** Enabling the simulator puts the aircraft (and its home point) on the ground at the given place. */
public class SimulatorManager {
    private static final SimulatorManager INSTANCE = new SimulatorManager();

    public static SimulatorManager getInstance() {
        return INSTANCE;
    }

    public void enableSimulator(InitializationSettings settings, CommonCallbacks.CompletionCallback callback) {
        if (!SimAircraft.isConnected()) {
            callback.onFailure(SimError.NOT_CONNECTED);
            return;
        }
        LocationCoordinate2D at = settings.getLocation();
        KeyManager keys = KeyManager.getInstance();
        keys.setValue(createKey(FlightControllerKey.KeyGPSSatelliteCount), settings.getSatelliteCount(), null);
        keys.setValue(createKey(FlightControllerKey.KeyHomeLocation), new LocationCoordinate2D(at.getLatitude(), at.getLongitude()), null);
        keys.setValue(createKey(FlightControllerKey.KeyAircraftLocation3D), new LocationCoordinate3D(at.getLatitude(), at.getLongitude(), 0.0), null);
        callback.onSuccess();
    }

    /**
     * This only checks the connection; the real SDK stops the aircraft's simulator, while here
     * nothing written by enableSimulator is undone.
     */
    public void disableSimulator(CommonCallbacks.CompletionCallback callback) {
        if (!SimAircraft.isConnected()) {
            callback.onFailure(SimError.NOT_CONNECTED);
            return;
        }
        callback.onSuccess();
    }
}
