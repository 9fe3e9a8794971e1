// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.flightrecord;

import dji.v5.manager.interfaces.IFlightLogManager;
import dji.v5.sim.SimAircraft;

import java.io.File;

/** The simulated aircraft keeps its logs in folders beside the SD card folder. */
public class FlightLogManager implements IFlightLogManager {
    @Override
    public String getFlightRecordPath() {
        return folder("FlightRecord");
    }

    @Override
    public String getFlyClogPath() {
        return folder("FlyClog");
    }

    private static String folder(String name) {
        File card = new File(SimAircraft.sdcardPath());
        return new File(card.getAbsoluteFile().getParentFile(), name).getPath();
    }
}
