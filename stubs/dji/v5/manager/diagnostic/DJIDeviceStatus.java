// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.diagnostic;

public enum DJIDeviceStatus { NORMAL, SENSOR_ERROR, GIMBAL_STUCK, GIMBAL_END_POINT_STUCK, GIMBAL_END_POINT_OVERLOAD, GIMBAL_VIBRATION }
