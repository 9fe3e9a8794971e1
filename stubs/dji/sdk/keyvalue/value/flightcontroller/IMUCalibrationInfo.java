// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.flightcontroller;

public class IMUCalibrationInfo {
    private final IMUCalibrationState calibrationState;

    public IMUCalibrationInfo(IMUCalibrationState calibrationState) {
        this.calibrationState = calibrationState;
    }

    public IMUCalibrationState getCalibrationState() {
        return calibrationState;
    }
}
