// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.remotecontroller.BatteryInfo;

public class RemoteControllerKey {
    public static final DJIKeyInfo<Boolean> KeyConnection = new DJIKeyInfo<>();
    public static final DJIKeyInfo<BatteryInfo> KeyBatteryInfo = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyGoHomeButtonDown = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyLeftDial = new DJIKeyInfo<>();
}
