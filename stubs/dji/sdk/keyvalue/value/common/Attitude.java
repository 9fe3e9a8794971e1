// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.common;

/** Angles in degrees. */
public class Attitude {
    private final Double pitch;
    private final Double roll;
    private final Double yaw;

    public Attitude(Double pitch, Double roll, Double yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }

    public Double getPitch() {
        return pitch;
    }

    public Double getYaw() {
        return yaw;
    }
}
