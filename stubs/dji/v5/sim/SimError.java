// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.sim;

import dji.v5.common.error.IDJIError;

/** The errors of the simulated aircraft (a stand-in helper, not part of the real SDK). */
public record SimError(String errorCode, String description) implements IDJIError {
    public static final SimError NOT_CONNECTED = new SimError("NOT_CONNECTED", "The aircraft is not connected");
    public static final SimError NO_VALUE = new SimError("REQUEST_TIMEOUT", "The aircraft has no value for this key");
    public static final SimError NO_SD_CARD = new SimError("SD_CARD_NOT_INSERTED", "No SD card");
    public static final SimError NOT_FLYING = new SimError("AIRCRAFT_NOT_FLYING", "The aircraft is not flying");

    @Override
    public String toString() {
        return "ErrorImp{errorCode='" + errorCode + "', description='" + description + "'}";
    }
}
