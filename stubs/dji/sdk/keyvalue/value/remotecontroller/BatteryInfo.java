// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.remotecontroller;

public class BatteryInfo {
    private final Integer batteryPercent;

    public BatteryInfo(Integer batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public Integer getBatteryPercent() {
        return batteryPercent;
    }
}
