// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.common.Attitude;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.common.IntValueConfig;
import dji.sdk.keyvalue.value.common.LocationCoordinate2D;
import dji.sdk.keyvalue.value.common.LocationCoordinate3D;
import dji.sdk.keyvalue.value.common.Velocity3D;
import dji.sdk.keyvalue.value.flightcontroller.CompassCalibrationState;
import dji.sdk.keyvalue.value.flightcontroller.FailsafeAction;
import dji.sdk.keyvalue.value.flightcontroller.FlightMode;
import dji.sdk.keyvalue.value.flightcontroller.GPSSignalLevel;
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState;
import dji.sdk.keyvalue.value.flightcontroller.IMUCalibrationInfo;
import dji.sdk.keyvalue.value.flightcontroller.RemoteControllerFlightMode;
import dji.sdk.keyvalue.value.flightcontroller.WindWarning;

/**
 * Names flight-controller values and actions as bare key-info objects. Unlike DJI MSDK, each
 * object carries no name, value type or component data, so only object identity tells one key from
 * another. Every action here takes and answers EmptyMsg.
 */
public class FlightControllerKey {
    public static final DJIKeyInfo<Boolean> KeyConnection = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyIsFlying = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyAreMotorsOn = new DJIKeyInfo<>();
    public static final DJIKeyInfo<FlightMode> KeyFlightMode = new DJIKeyInfo<>();
    public static final DJIKeyInfo<GoHomeState> KeyGoHomeStatus = new DJIKeyInfo<>();
    public static final DJIKeyInfo<LocationCoordinate3D> KeyAircraftLocation3D = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Attitude> KeyAircraftAttitude = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Velocity3D> KeyAircraftVelocity = new DJIKeyInfo<>();
    public static final DJIKeyInfo<LocationCoordinate2D> KeyHomeLocation = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyIsHomeLocationSet = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Double> KeyTakeoffLocationAltitude = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyGoHomeHeight = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyLowBatteryRTHEnabled = new DJIKeyInfo<>();
    public static final DJIKeyInfo<IntValueConfig> KeyHeightLimitRange = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyHeightLimit = new DJIKeyInfo<>();
    public static final DJIKeyInfo<FailsafeAction> KeyFailsafeAction = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyIsFailSafe = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyDistanceLimitEnabled = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyDistanceLimit = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyMultipleFlightModeEnabled = new DJIKeyInfo<>();
    public static final DJIKeyInfo<RemoteControllerFlightMode> KeyRemoteControllerFlightMode = new DJIKeyInfo<>();
    public static final DJIKeyInfo<GPSSignalLevel> KeyGPSSignalLevel = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyGPSSatelliteCount = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyCompassHasError = new DJIKeyInfo<>();
    public static final DJIKeyInfo<CompassCalibrationState> KeyCompassCalibrationStatus = new DJIKeyInfo<>();
    public static final DJIKeyInfo<IMUCalibrationInfo> KeyIMUCalibrationInfo = new DJIKeyInfo<>();
    public static final DJIKeyInfo<WindWarning> KeyWindWarning = new DJIKeyInfo<>();
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStartTakeoff = new DJIActionKeyInfo<>();
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStartGoHome = new DJIActionKeyInfo<>();
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStartAutoLanding = new DJIActionKeyInfo<>();
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStartCompassCalibration = new DJIActionKeyInfo<>();
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStopCompassCalibration = new DJIActionKeyInfo<>();
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStartIMUCalibration = new DJIActionKeyInfo<>();
}
