// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.datacenter.media;

public interface MediaFileListStateListener {
    void onUpdate(MediaFileListState state);
}
