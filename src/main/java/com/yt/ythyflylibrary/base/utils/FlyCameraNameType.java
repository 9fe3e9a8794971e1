package com.yt.ythyflylibrary.base.utils;

/**
 * The cameras of the aircraft that fly their routes by virtual stick instead of an uploaded
 * waypoint mission, by the model name the camera list gives.
 */
public enum FlyCameraNameType {
    DJI_MINI_3("DJI Mini 3"),
    DJI_MINI_3_PRO("DJI Mini 3 Pro");

    private final String cameraName;

    FlyCameraNameType(String cameraName) {
        this.cameraName = cameraName;
    }

    public static boolean containsKeyString(String cameraName) {
        for (FlyCameraNameType type : values()) {
            if (type.cameraName.equals(cameraName)) {
                return true;
            }
        }
        return false;
    }
}
