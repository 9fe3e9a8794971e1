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

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Surface;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The simulated aircraft has one camera (LEFT_OR_MAIN) on the primary video channel. While it is
 * connected the channel is ON and carries that camera; camera-list listeners hear the list when
 * added and on each (dis)connection, channel listeners hear each OFF/ON change. Surfaces put to the camera
 * stream get a frame of what the camera's photos show, again on each (dis)connection.
 */
public class MediaDataCenter {
    private static final MediaDataCenter INSTANCE = new MediaDataCenter();

    private final List<ICameraStreamManager.AvailableCameraUpdatedListener> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<VideoChannelStateChangeListener> channelListeners = new CopyOnWriteArrayList<>();
    private final StreamSource mainCamera = new StreamSource();

    private final Map<Surface, int[]> surfaces = new ConcurrentHashMap<>();

    private final ICameraStreamManager cameraStreamManager = new ICameraStreamManager() {
        @Override
        public void addAvailableCameraUpdatedListener(AvailableCameraUpdatedListener listener) {
            cameraListeners.add(listener);
            listener.onAvailableCameraUpdated(cameras());
        }

        @Override
        public void removeAvailableCameraUpdatedListener(AvailableCameraUpdatedListener listener) {
            cameraListeners.remove(listener);
        }

        @Override
        public void putCameraStreamSurface(ComponentIndexType cameraIndex, Surface surface, int width, int height, ScaleType scaleType) {
            // The camera index and the scale type are not used here. The surface always shows the
            // one simulated camera, with its frame stretched to width x height. It gets a single
            // still frame now and again on each (dis)connection. The DJI SDK instead picks the
            // camera by its index, scales by the ScaleType and keeps feeding live video.
            surfaces.put(surface, new int[]{width, height});
            drawFrame(surface, width, height);
        }

        @Override
        public void removeCameraStreamSurface(Surface surface) {
            surfaces.remove(surface);
        }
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
                surfaces.forEach((surface, size) -> drawFrame(surface, size[0], size[1]));
            }

            @Override
            public void reset() {
                cameraListeners.clear();
                channelListeners.clear();
                surfaces.clear();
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

    /** One frame of the main camera: what its photos show while connected, black otherwise. */
    private static void drawFrame(Surface surface, int width, int height) {
        if (!surface.isValid()) {
            return;
        }
        Canvas canvas = surface.lockCanvas(null);
        try {
            canvas.drawColor(Color.BLACK);
            Bitmap frame = SimAircraft.isConnected() ? SimAircraft.cameraFrame() : null;
            if (frame != null) {
                canvas.drawBitmap(frame, null, new Rect(0, 0, width, height), null);
            }
        } finally {
            surface.unlockCanvasAndPost(canvas);
        }
    }

    private static List<ComponentIndexType> cameras() {
        return SimAircraft.isConnected() ? List.of(ComponentIndexType.LEFT_OR_MAIN) : List.of();
    }
}
