// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.camera.CameraMode;
import dji.sdk.keyvalue.value.camera.CameraStorageInfos;
import dji.sdk.keyvalue.value.camera.CameraStorageLocation;
import dji.sdk.keyvalue.value.camera.CameraStreamSettingsInfo;
import dji.sdk.keyvalue.value.camera.CustomExpandNameSettings;
import dji.sdk.keyvalue.value.camera.PhotoFileFormat;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import java.util.List;

/**
 * Names camera values and actions as bare key-info objects. Unlike DJI MSDK, each object carries
 * no name, value type or component data, so one key differs from another only by object identity.
 */
public class CameraKey {
    public static final DJIKeyInfo<Boolean> KeyConnection = new DJIKeyInfo<>();
    public static final DJIKeyInfo<CameraMode> KeyCameraMode = new DJIKeyInfo<>();
    public static final DJIKeyInfo<List<CameraMode>> KeyCameraModeRange = new DJIKeyInfo<>();
    public static final DJIKeyInfo<CameraStorageInfos> KeyCameraStorageInfos = new DJIKeyInfo<>();
    public static final DJIKeyInfo<CameraStorageLocation> KeyCameraStorageLocation = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyIsInternalStorageSupported = new DJIKeyInfo<>();
    public static final DJIKeyInfo<CameraStreamSettingsInfo> KeyCaptureCameraStreamSettings = new DJIKeyInfo<>();
    public static final DJIKeyInfo<CustomExpandNameSettings> KeyCustomExpandFileNameSettings = new DJIKeyInfo<>();
    public static final DJIKeyInfo<PhotoFileFormat> KeyPhotoFileFormat = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyIsShootingPhoto = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyIsRecording = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyPhotoPanoramaProgress = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyCurrentPanoramaPhotoCount = new DJIKeyInfo<>();
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStartShootPhoto = new DJIActionKeyInfo<>();
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStartRecord = new DJIActionKeyInfo<>();
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStopRecord = new DJIActionKeyInfo<>();
    public static final DJIActionKeyInfo<CameraStorageLocation, EmptyMsg> KeyFormatStorage = new DJIActionKeyInfo<>();
}
