// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.flysafe;

/** The simulated world has no fly zones: listeners are never called. */
public class FlyZoneManager {
    private static final FlyZoneManager INSTANCE = new FlyZoneManager();

    private FlyZoneManager() {
    }

    public static FlyZoneManager getInstance() {
        return INSTANCE;
    }

    public void addFlySafeNotificationListener(FlySafeNotificationListener listener) {
    }
}
