/*
 * Holds seventeen String properties with plain getters and setters and no validation, conversion
 * or derived state. A value set is the value returned, and a property never set reads back as
 * null. Because the class is Serializable, a whole instance can be written and read with Java
 * object serialization.
 */
package com.yt.ythyflylibrary.base.data;

import java.io.Serializable;

public class CameraBean implements Serializable {
    private String cameraBrand;
    /**
     * The centre values are Strings, not numbers, so arithmetic first needs a parse such as
     * Double.parseDouble, which throws NumberFormatException on non-numeric text and
     * NullPointerException on null.
     */
    private String cameraCenterX;
    private String cameraCenterY;
    private String cameraModel;
    private String ccdH;
    private String ccdW;
    /**
     * The five distortionCorr values are stored independently, and nothing requires all five to be
     * set together, so a partly filled instance is possible.
     */
    private String distortionCorrR1;
    private String distortionCorrR2;
    private String distortionCorrR3;
    private String distortionCorrT1;
    private String distortionCorrT2;
    /**
     * Like the other size-like fields here, focalLength keeps whatever text it is given, including
     * an empty string; there is no trimming or range check.
     */
    private String focalLength;
    private String imageH;
    private String imageW;
    private String pixelSize;
    /**
     * uavCode and uuid are plain text. equals and hashCode are not overridden, so two beans with
     * the same uuid are still different objects to a HashSet or HashMap.
     */
    private String uavCode;
    private String uuid;

    public String getCameraBrand() {
        return cameraBrand;
    }

    public String getCameraCenterX() {
        return cameraCenterX;
    }

    public String getCameraCenterY() {
        return cameraCenterY;
    }

    public String getCameraModel() {
        return cameraModel;
    }

    public String getCcdH() {
        return ccdH;
    }

    public String getCcdW() {
        return ccdW;
    }

    public String getDistortionCorrR1() {
        return distortionCorrR1;
    }

    public String getDistortionCorrR2() {
        return distortionCorrR2;
    }

    public String getDistortionCorrR3() {
        return distortionCorrR3;
    }

    public String getDistortionCorrT1() {
        return distortionCorrT1;
    }

    public String getDistortionCorrT2() {
        return distortionCorrT2;
    }

    public String getFocalLength() {
        return focalLength;
    }

    public String getImageH() {
        return imageH;
    }

    public String getImageW() {
        return imageW;
    }

    public String getPixelSize() {
        return pixelSize;
    }

    public String getUavCode() {
        return uavCode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCameraBrand(String cameraBrand) {
        this.cameraBrand = cameraBrand;
    }

    public void setCameraCenterX(String cameraCenterX) {
        this.cameraCenterX = cameraCenterX;
    }

    public void setCameraCenterY(String cameraCenterY) {
        this.cameraCenterY = cameraCenterY;
    }

    public void setCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
    }

    public void setCcdH(String ccdH) {
        this.ccdH = ccdH;
    }

    public void setCcdW(String ccdW) {
        this.ccdW = ccdW;
    }

    public void setDistortionCorrR1(String distortionCorrR1) {
        this.distortionCorrR1 = distortionCorrR1;
    }

    public void setDistortionCorrR2(String distortionCorrR2) {
        this.distortionCorrR2 = distortionCorrR2;
    }

    public void setDistortionCorrR3(String distortionCorrR3) {
        this.distortionCorrR3 = distortionCorrR3;
    }

    public void setDistortionCorrT1(String distortionCorrT1) {
        this.distortionCorrT1 = distortionCorrT1;
    }

    public void setDistortionCorrT2(String distortionCorrT2) {
        this.distortionCorrT2 = distortionCorrT2;
    }

    public void setFocalLength(String focalLength) {
        this.focalLength = focalLength;
    }

    public void setImageH(String imageH) {
        this.imageH = imageH;
    }

    public void setImageW(String imageW) {
        this.imageW = imageW;
    }

    public void setPixelSize(String pixelSize) {
        this.pixelSize = pixelSize;
    }

    public void setUavCode(String uavCode) {
        this.uavCode = uavCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
