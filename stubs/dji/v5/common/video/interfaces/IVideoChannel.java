// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.common.video.interfaces;

import dji.v5.common.video.stream.StreamSource;

public interface IVideoChannel {
    StreamSource getStreamSource();

    void addVideoChannelStateChangeListener(VideoChannelStateChangeListener listener);

    void removeVideoChannelStateChangeListener(VideoChannelStateChangeListener listener);
}
