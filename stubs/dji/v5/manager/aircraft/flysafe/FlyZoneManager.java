// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.flysafe;

import dji.v5.sim.SimAircraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The simulated world has no fly zones: listeners are kept and never called. */
public class FlyZoneManager {
    private static final FlyZoneManager INSTANCE = new FlyZoneManager();

    private final List<FlySafeNotificationListener> listeners = new CopyOnWriteArrayList<>();

    private FlyZoneManager() {
        SimAircraft.register(new SimAircraft.Part() {
            @Override
            public void reset() {
                listeners.clear();
            }
        });
    }

    public static FlyZoneManager getInstance() {
        return INSTANCE;
    }

    public void addFlySafeNotificationListener(FlySafeNotificationListener listener) {
        listeners.add(listener);
    }
}
