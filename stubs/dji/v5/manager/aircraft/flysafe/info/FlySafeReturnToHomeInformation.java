// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.flysafe.info;

public class FlySafeReturnToHomeInformation {
    private FlySafeReturnToHomeEvent event;

    public FlySafeReturnToHomeEvent getEvent() {
        return event;
    }
}
