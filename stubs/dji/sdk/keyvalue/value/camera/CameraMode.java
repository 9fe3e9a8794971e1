// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.camera;

public enum CameraMode { PHOTO_NORMAL, VIDEO_NORMAL, PHOTO_PANORAMA }
