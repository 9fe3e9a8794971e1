// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.datacenter.media;

import dji.sdk.keyvalue.value.camera.CameraStorageLocation;

public class MediaFileListDataSource {
    final CameraStorageLocation location;

    private MediaFileListDataSource(CameraStorageLocation location) {
        this.location = location;
    }

    public static class Builder {
        private CameraStorageLocation location = CameraStorageLocation.SDCARD;

        public Builder setLocation(CameraStorageLocation location) {
            this.location = location;
            return this;
        }

        public MediaFileListDataSource build() {
            return new MediaFileListDataSource(location);
        }
    }
}
