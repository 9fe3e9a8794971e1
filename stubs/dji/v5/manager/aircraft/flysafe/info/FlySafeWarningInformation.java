// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.flysafe.info;

public class FlySafeWarningInformation {
    private FlySafeWarningEvent event;
    private int heightLimit;

    public FlySafeWarningEvent getEvent() {
        return event;
    }

    /** The height limit of the fly zone, 0 outside a height-limit zone. */
    public int getHeightLimit() {
        return heightLimit;
    }
}
