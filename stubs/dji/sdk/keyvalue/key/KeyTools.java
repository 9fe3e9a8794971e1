// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.key;

public class KeyTools {
    public static <T> DJIKey<T> createKey(DJIKeyInfo<T> keyInfo) {
        return createKey(keyInfo, 0);
    }

    public static <T> DJIKey<T> createKey(DJIKeyInfo<T> keyInfo, int componentIndex) {
        return new DJIKey<>(keyInfo, componentIndex);
    }

    public static <P, R> DJIKey.ActionKey<P, R> createKey(DJIActionKeyInfo<P, R> keyInfo) {
        return new DJIKey.ActionKey<>(keyInfo, 0);
    }
}
