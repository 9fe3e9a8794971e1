// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.datacenter;

import dji.sdk.keyvalue.value.common.ComponentIndexType;
import dji.v5.common.video.channel.VideoChannelState;
import dji.v5.common.video.channel.VideoChannelType;
import dji.v5.common.video.interfaces.IVideoChannel;
import dji.v5.common.video.interfaces.VideoChannelStateChangeListener;
import dji.v5.common.video.stream.StreamSource;
import dji.v5.manager.interfaces.ICameraStreamManager;
import dji.v5.manager.interfaces.IVideoStreamManager;
import dji.v5.sim.SimAircraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The simulated aircraft has one camera (LEFT_OR_MAIN) on the primary video channel. While it is
 * connected the channel is ON and carries that camera; camera-list listeners hear the list when
 * added and on each (dis)connection, channel listeners hear each OFF/ON change.
 */
public class MediaDataCenter {
    private static final MediaDataCenter INSTANCE = new MediaDataCenter();

    private final List<ICameraStreamManager.AvailableCameraUpdatedListener> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<VideoChannelStateChangeListener> channelListeners = new CopyOnWriteArrayList<>();
    private final StreamSource mainCamera = new StreamSource();

    private final ICameraStreamManager cameraStreamManager = listener -> {
        cameraListeners.add(listener);
        listener.onAvailableCameraUpdated(cameras());
    };

    private final IVideoChannel primaryChannel = new IVideoChannel() {
        @Override
        public StreamSource getStreamSource() {
            return SimAircraft.isConnected() ? mainCamera : null;
        }

        @Override
        public void addVideoChannelStateChangeListener(VideoChannelStateChangeListener listener) {
            channelListeners.add(listener);
        }

        @Override
        public void removeVideoChannelStateChangeListener(VideoChannelStateChangeListener listener) {
            channelListeners.remove(listener);
        }
    };

    private final IVideoStreamManager videoStreamManager =
            type -> type == VideoChannelType.PRIMARY_STREAM_CHANNEL ? primaryChannel : null;

    private MediaDataCenter() {
        SimAircraft.register(new SimAircraft.Part() {
            @Override
            public void connection(boolean connected) {
                VideoChannelState from = connected ? VideoChannelState.OFF : VideoChannelState.ON;
                VideoChannelState to = connected ? VideoChannelState.ON : VideoChannelState.OFF;
                for (VideoChannelStateChangeListener listener : channelListeners) {
                    listener.onUpdate(from, to);
                }
                for (ICameraStreamManager.AvailableCameraUpdatedListener listener : cameraListeners) {
                    listener.onAvailableCameraUpdated(cameras());
                }
            }

            @Override
            public void reset() {
                cameraListeners.clear();
                channelListeners.clear();
            }
        });
    }

    public static MediaDataCenter getInstance() {
        return INSTANCE;
    }

    public ICameraStreamManager getCameraStreamManager() {
        return cameraStreamManager;
    }

    public IVideoStreamManager getVideoStreamManager() {
        return videoStreamManager;
    }

    private static List<ComponentIndexType> cameras() {
        return SimAircraft.isConnected() ? List.of(ComponentIndexType.LEFT_OR_MAIN) : List.of();
    }
}
