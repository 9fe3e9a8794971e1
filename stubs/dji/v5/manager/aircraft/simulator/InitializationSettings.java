// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.simulator;

import dji.sdk.keyvalue.value.common.LocationCoordinate2D;

public class InitializationSettings {
    private final LocationCoordinate2D location;
    private final int satelliteCount;

    public InitializationSettings(LocationCoordinate2D location, int satelliteCount) {
        this.location = location;
        this.satelliteCount = satelliteCount;
    }

    public LocationCoordinate2D getLocation() {
        return location;
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }
}
