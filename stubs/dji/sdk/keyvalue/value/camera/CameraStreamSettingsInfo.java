// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.camera;

import java.util.List;

public class CameraStreamSettingsInfo {
    private final boolean needCaptureAllStreams;
    private final List<CameraVideoStreamSourceType> captureStreamSources;

    public CameraStreamSettingsInfo(boolean needCaptureAllStreams, List<CameraVideoStreamSourceType> captureStreamSources) {
        this.needCaptureAllStreams = needCaptureAllStreams;
        this.captureStreamSources = captureStreamSources;
    }
}
