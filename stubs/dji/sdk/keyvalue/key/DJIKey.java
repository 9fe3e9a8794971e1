// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.key;

/** A key info bound to a component index (0 unless given). */
public class DJIKey<T> {
    private final DJIKeyInfo<?> keyInfo;
    private final int componentIndex;

    DJIKey(DJIKeyInfo<?> keyInfo, int componentIndex) {
        this.keyInfo = keyInfo;
        this.componentIndex = componentIndex;
    }

    public DJIKeyInfo<?> getKeyInfo() {
        return keyInfo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DJIKey<?> k && k.keyInfo == keyInfo && k.componentIndex == componentIndex;
    }

    @Override
    public int hashCode() {
        return 31 * keyInfo.hashCode() + componentIndex;
    }

    public static class ActionKey<P, R> extends DJIKey<R> {
        ActionKey(DJIActionKeyInfo<P, R> keyInfo, int componentIndex) {
            super(keyInfo, componentIndex);
        }
    }
}
