// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.interfaces;

import android.view.Surface;

import dji.sdk.keyvalue.value.common.ComponentIndexType;

import java.util.List;

public interface ICameraStreamManager {
    void addAvailableCameraUpdatedListener(AvailableCameraUpdatedListener listener);

    void removeAvailableCameraUpdatedListener(AvailableCameraUpdatedListener listener);

    /** The camera's stream is drawn into the surface (width x height pixels) until it is removed. */
    void putCameraStreamSurface(ComponentIndexType cameraIndex, Surface surface, int width, int height, ScaleType scaleType);

    void removeCameraStreamSurface(Surface surface);

    interface AvailableCameraUpdatedListener {
        void onAvailableCameraUpdated(List<ComponentIndexType> availableCameraList);
    }

    enum ScaleType { FIX_XY, CENTER_INSIDE, CENTER_CROP }
}
