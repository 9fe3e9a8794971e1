// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.flightcontroller;

public enum GPSSignalLevel { LEVEL_NONE, LEVEL_1, LEVEL_2, LEVEL_3 }
