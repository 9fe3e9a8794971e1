// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.datacenter.media;

/** Playback is not simulated, so this listener is never called. */
public interface VideoPlayStateListener {
    void onUpdate();
}
