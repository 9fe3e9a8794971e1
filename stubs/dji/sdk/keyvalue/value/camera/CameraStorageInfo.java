// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.camera;

/** Left capacity in MB. */
public class CameraStorageInfo {
    private final CameraStorageLocation storageType;
    private final SDCardLoadState storageState;
    private final Integer storageLeftCapacity;
    private final Integer availablePhotoCount;

    public CameraStorageInfo(CameraStorageLocation storageType, SDCardLoadState storageState,
                             Integer storageLeftCapacity, Integer availablePhotoCount) {
        this.storageType = storageType;
        this.storageState = storageState;
        this.storageLeftCapacity = storageLeftCapacity;
        this.availablePhotoCount = availablePhotoCount;
    }

    public CameraStorageLocation getStorageType() {
        return storageType;
    }

    public SDCardLoadState getStorageState() {
        return storageState;
    }

    public Integer getStorageLeftCapacity() {
        return storageLeftCapacity;
    }

    public Integer getAvailablePhotoCount() {
        return availablePhotoCount;
    }
}
