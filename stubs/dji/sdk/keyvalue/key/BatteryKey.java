// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.key;

public class BatteryKey {
    public static final DJIKeyInfo<Boolean> KeyConnection = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyChargeRemainingInPercent = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Double> KeyBatteryTemperature = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyVoltage = new DJIKeyInfo<>();
}
