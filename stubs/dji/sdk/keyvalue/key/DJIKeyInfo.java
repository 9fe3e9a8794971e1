// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.key;

/** Names one aircraft value of type T; keys are compared by identity of their info. */
public class DJIKeyInfo<T> {
}
