// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.flysafe.info;

public class FlySafeWarningInformation {
    private FlySafeWarningEvent event;

    public FlySafeWarningEvent getEvent() {
        return event;
    }
}
