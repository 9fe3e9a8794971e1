// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.key;

/** Names one aircraft action taking P and answering R. */
public class DJIActionKeyInfo<P, R> extends DJIKeyInfo<R> {
}
