// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.gimbal;

public class GimbalCalibrationStatusInfo {
    private final GimbalCalibrationState status;
    private final Integer progress;

    public GimbalCalibrationStatusInfo(GimbalCalibrationState status, Integer progress) {
        this.status = status;
        this.progress = progress;
    }

    public GimbalCalibrationState getStatus() {
        return status;
    }

    public Integer getProgress() {
        return progress;
    }
}
