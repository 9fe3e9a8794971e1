// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.key;

public class AirLinkKey {
    public static final DJIKeyInfo<Boolean> KeyConnection = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeySignalQuality = new DJIKeyInfo<>();
}
