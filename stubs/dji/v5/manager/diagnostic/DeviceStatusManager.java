// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.diagnostic;

import dji.v5.sim.SimAircraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The simulated aircraft is always in NORMAL health, so listeners are kept and never called. */
public class DeviceStatusManager {
    private static final DeviceStatusManager INSTANCE = new DeviceStatusManager();

    private final List<DJIDeviceStatusChangeListener> listeners = new CopyOnWriteArrayList<>();

    private DeviceStatusManager() {
        SimAircraft.register(new SimAircraft.Part() {
            @Override
            public void reset() {
                listeners.clear();
            }
        });
    }

    public static DeviceStatusManager getInstance() {
        return INSTANCE;
    }

    public DJIDeviceStatus getCurrentDJIDeviceStatus() {
        return DJIDeviceStatus.NORMAL;
    }

    public void addDJIDeviceStatusChangeListener(DJIDeviceStatusChangeListener listener) {
        listeners.add(listener);
    }
}
