// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): how the camera follows the device.
package com.mapbox.mapboxsdk.location.modes;

public @interface CameraMode {
    int NONE = 0x00000008;
    int TRACKING = 0x00000018;
}
