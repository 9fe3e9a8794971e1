// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.interfaces;

import dji.sdk.keyvalue.value.common.ComponentIndexType;

import java.util.List;

public interface ICameraStreamManager {
    void addAvailableCameraUpdatedListener(AvailableCameraUpdatedListener listener);

    interface AvailableCameraUpdatedListener {
        void onAvailableCameraUpdated(List<ComponentIndexType> availableCameraList);
    }
}
