// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.perception;

import dji.v5.common.callback.CommonCallbacks;
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType;
import dji.v5.sim.SimAircraft;
import dji.v5.sim.SimError;

public class PerceptionManager {
    private static final PerceptionManager INSTANCE = new PerceptionManager();

    public static PerceptionManager getInstance() {
        return INSTANCE;
    }

    /**
     * The type is ignored here; the real SDK applies it on the aircraft.
     */
    public void setObstacleAvoidanceType(ObstacleAvoidanceType type, CommonCallbacks.CompletionCallback callback) {
        if (!SimAircraft.isConnected()) {
            callback.onFailure(SimError.NOT_CONNECTED);
            return;
        }
        callback.onSuccess();
    }
}
