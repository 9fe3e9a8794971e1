// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.flightcontroller;

public enum CompassCalibrationState { IDLE, HORIZONTAL, VERTICAL, SUCCEEDED, FAILED }
