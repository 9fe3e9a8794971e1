// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.flysafe.info;

public class FlySafeWarningInformation {
    private FlySafeWarningEvent event;

    public FlySafeWarningEvent getEvent() {
        return event;
    }

    public static final class Builder {
        public int limitHeight;

        public static Builder aFlyZoneWarningInformation() {
            return new Builder();
        }
    }
}
