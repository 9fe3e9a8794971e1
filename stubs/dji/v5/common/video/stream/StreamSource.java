// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.common.video.stream;

/** The camera a video channel carries. */
public class StreamSource {
}
