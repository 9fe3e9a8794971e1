/*
 * Wraps a SurfaceView that fills the layout and hands its surface to the DJI camera stream
 * manager. The surface arrives through surfaceChanged and the camera through updateVideoSource.
 * Either can come first, because putSurface attaches the stream only once both are known.
 * surfaceDestroyed detaches the stream and clears the surface, so a later change of camera waits
 * for a new surface.
 */
package com.yt.ythyflylibrary.base.ux.core.widget.fpv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import dji.sdk.keyvalue.value.common.CameraLensType;
import dji.sdk.keyvalue.value.common.ComponentIndexType;
import dji.v5.manager.datacenter.MediaDataCenter;
import dji.v5.manager.interfaces.ICameraStreamManager;

/**
 * The aircraft camera's live video: a surface that the camera stream of the chosen camera is drawn
 * into. Choosing a camera tells the listener which camera and lens it shows.
 */
public class FPVWidget extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    /**
     * Null until updateVideoSource is called; UNKNOWN is treated as no camera.
     */
    private ComponentIndexType videoSource;
    private Surface surface;
    /**
     * Size from the last surfaceChanged, passed along with the surface.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private FPVStreamSourceListener fpvStreamSourceListener;

    public interface FPVStreamSourceListener {
        void onStreamSourceUpdated(ComponentIndexType devicePosition, CameraLensType lensType);
    }

    public FPVWidget(Context context) {
        this(context, null);
    }

    public FPVWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The widget is its own holder callback, so the surface lifecycle drives when the stream
        // is attached and detached.
        surfaceView.getHolder().addCallback(this);
    }

    private ICameraStreamManager streamManager() {
        return MediaDataCenter.getInstance().getCameraStreamManager();
    }

    /** Shows the stream of that camera. */
    public void updateVideoSource(ComponentIndexType source) {
        videoSource = source;
        putSurface();
        if (fpvStreamSourceListener != null) {
            // The listener is always told the wide lens, whatever camera is chosen.
            fpvStreamSourceListener.onStreamSourceUpdated(source, CameraLensType.CAMERA_LENS_WIDE);
        }
    }

    public void setOnFPVStreamSourceListener(FPVStreamSourceListener listener) {
        fpvStreamSourceListener = listener;
    }

    public void setSurfaceViewZOrderOnTop(boolean onTop) {
        surfaceView.setZOrderOnTop(onTop);
    }

    public void setSurfaceViewZOrderMediaOverlay(boolean isMediaOverlay) {
        surfaceView.setZOrderMediaOverlay(isMediaOverlay);
    }

    private void putSurface() {
        if (surface != null && videoSource != null && videoSource != ComponentIndexType.UNKNOWN) {
            // CENTER_INSIDE fits the whole frame inside the surface and keeps its aspect ratio.
            streamManager().putCameraStreamSurface(videoSource, surface, surfaceWidth, surfaceHeight, ICameraStreamManager.ScaleType.CENTER_INSIDE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size change puts the same surface again with the new width and height.
        surface = holder.getSurface();
        surfaceWidth = width;
        surfaceHeight = height;
        putSurface();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (surface != null) {
            streamManager().removeCameraStreamSurface(surface);
            // Cleared so that putSurface does nothing until the next surfaceChanged.
            surface = null;
        }
    }
}
