// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.diagnostic;

/** The simulated aircraft is always in NORMAL health, so listeners are never called. */
public class DeviceStatusManager {
    private static final DeviceStatusManager INSTANCE = new DeviceStatusManager();

    private DeviceStatusManager() {
    }

    public static DeviceStatusManager getInstance() {
        return INSTANCE;
    }

    public DJIDeviceStatus getCurrentDJIDeviceStatus() {
        return DJIDeviceStatus.NORMAL;
    }

    public void addDJIDeviceStatusChangeListener(DJIDeviceStatusChangeListener listener) {
    }

    public void removeDJIDeviceStatusChangeListener(DJIDeviceStatusChangeListener listener) {
    }
}
