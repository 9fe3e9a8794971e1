// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager;

import android.content.Context;

import dji.v5.common.register.DJISDKInitEvent;
import dji.v5.manager.interfaces.SDKManagerCallback;
import dji.v5.sim.SimAircraft;

/**
 * init starts the simulated aircraft afresh (all values, listeners and missions cleared) and
 * reports INITIALIZE_COMPLETE; registerApp answers onRegisterSuccess and then, unless the system
 * property dji.sim.connect is "false", connects the aircraft (SimAircraft.connect()).
 */
public class SDKManager {
    private static final SDKManager INSTANCE = new SDKManager();

    private SDKManagerCallback callback;

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, SDKManagerCallback callback) {
        this.callback = callback;
        SimAircraft.start(callback);
        callback.onInitProcess(DJISDKInitEvent.INITIALIZE_COMPLETE, 100);
    }

    public void registerApp() {
        if (callback != null) {
            callback.onRegisterSuccess();
        }
        if (!"false".equalsIgnoreCase(System.getProperty("dji.sim.connect", "true"))) {
            SimAircraft.connect();
        }
    }
}
