// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.interfaces;

import dji.v5.common.video.channel.VideoChannelType;
import dji.v5.common.video.interfaces.IVideoChannel;

public interface IVideoStreamManager {
    IVideoChannel getAvailableVideoChannel(VideoChannelType type);
}
