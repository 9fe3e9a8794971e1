package com.yt.ythyflylibrary.base.body;

/**
 * Body of the camera catalogue request: the aircraft SDK whose cameras are asked for.
 */
public class CameraBody {
    public String uavCode;

    public CameraBody(String uavCode) {
        this.uavCode = uavCode;
    }
}
