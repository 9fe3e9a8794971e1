// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.flysafe.info;

public class FlySafeTipInformation {
    private FlySafeTipEvent event;
    private int heightLimit;

    public FlySafeTipEvent getEvent() {
        return event;
    }

    public int getHeightLimit() {
        return heightLimit;
    }
}
