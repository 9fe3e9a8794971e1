// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.common.Attitude;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation;
import dji.sdk.keyvalue.value.gimbal.GimbalCalibrationStatusInfo;
import dji.sdk.keyvalue.value.gimbal.GimbalMode;
import dji.sdk.keyvalue.value.gimbal.GimbalResetType;

public class GimbalKey {
    public static final DJIKeyInfo<Boolean> KeyConnection = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Attitude> KeyGimbalAttitude = new DJIKeyInfo<>();
    public static final DJIKeyInfo<GimbalMode> KeyGimbalMode = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyGimbalVerticalShotEnabled = new DJIKeyInfo<>();
    public static final DJIKeyInfo<GimbalCalibrationStatusInfo> KeyGimbalCalibrationStatus = new DJIKeyInfo<>();
    public static final DJIActionKeyInfo<GimbalAngleRotation, EmptyMsg> KeyRotateByAngle = new DJIActionKeyInfo<>();
    public static final DJIActionKeyInfo<GimbalResetType, EmptyMsg> KeyGimbalReset = new DJIActionKeyInfo<>();
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyGimbalCalibrate = new DJIActionKeyInfo<>();
}
