/*
 * Carries an id, a name, a code and a list of camera ids as a serializable value with plain
 * accessors and no checks.
 */
package com.yt.ythyflylibrary.base.data;

import java.io.Serializable;
import java.util.List;

public  class DeviceBean implements Serializable {
    private  String id;
    private String deviceName;
    private String deviceCode;
    /**
     * The list is stored and returned by reference, so edits made through getCameraIds change this
     * bean. It is null until setCameraIds is called.
     */
    private List<String> cameraIds;

    public List<String> getCameraIds() {
        return cameraIds;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getId() {
        return id;
    }

    public void setCameraIds(List<String> cameraIds) {
        this.cameraIds = cameraIds;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // The three strings are printed in single quotes, so an unset one prints as 'null'. The
        // list prints through its own toString, for example cameraIds=[a, b].
        return "DeviceBean{" +
                "id='" + id + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", cameraIds=" + cameraIds +
                '}';
    }
}
