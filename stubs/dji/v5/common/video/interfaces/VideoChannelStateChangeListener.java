// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.common.video.interfaces;

import dji.v5.common.video.channel.VideoChannelState;

public interface VideoChannelStateChangeListener {
    void onUpdate(VideoChannelState from, VideoChannelState to);
}
