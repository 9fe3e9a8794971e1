// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.gimbal;

public class GimbalAngleRotation {
    private GimbalAngleRotationMode mode;
    private Double pitch;
    private int timeout;
    private boolean yawIgnored;

    public GimbalAngleRotationMode getMode() {
        return mode;
    }

    public void setMode(GimbalAngleRotationMode mode) {
        this.mode = mode;
    }

    public Double getPitch() {
        return pitch;
    }

    public void setPitch(Double pitch) {
        this.pitch = pitch;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setYawIgnored(boolean yawIgnored) {
        this.yawIgnored = yawIgnored;
    }
}
