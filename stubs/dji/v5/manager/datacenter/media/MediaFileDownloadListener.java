// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.datacenter.media;

import dji.v5.common.error.IDJIError;

public interface MediaFileDownloadListener {
    void onStart();

    void onProgress(long total, long current);

    void onRealtimeDataUpdate(byte[] data, long position);

    void onFinish();

    void onFailure(IDJIError error);
}
