/*
 * Row-shaped record of a camera's calibration: brand and model, image size in pixels, sensor size,
 * focal length, pixel size, principal point and five distortion coefficients, plus a Long id and a
 * camera_id string. Every measurement is held as a String, so any calculation needs the caller to
 * parse it first. There are three constructors: a full one with id, a full one without id that
 * leaves id null, and an empty one for filling through setters. toString lists all seventeen
 * fields.
 */
package com.yt.ythyflylibrary.base.db;

import java.io.Serializable;

// 相机表
public class camera_info implements Serializable{
    /**
     * Boxed Long, so it can be null; it stays null when the constructor without an id or the empty
     * constructor is used.
     */
    private Long id;
    private String CAMERA_BRAND	;//相机品牌
    private String CAMERA_MODEL	;//相机型号
    /**
     * These values are text and nothing ties them together. The class does not check, for example,
     * that 6000 pixels at a PIXEL_SIZE of 0.004 mm matches a CCD_W of 24 mm; any such consistency
     * is up to whoever fills the fields.
     */
    private String IMAGE_W; //相机像元宽度
    private String IMAGE_H; //相机像元高度
    private String CCD_W; //焦平面宽度（毫米）
    private String CCD_H; //焦平面高度（毫米）
    private String FOCAL_LENGTH; //焦距（毫米）
    private String PIXEL_SIZE; //像素尺寸（毫米）
    /**
     * Kept as text like the other measurements, so a pixel coordinate must be parsed before it is
     * used in any projection.
     */
    private String CAMERA_CENTER_X; //相机主点X（像素）
    private String CAMERA_CENTER_Y; //相机主点Y（像素）
    /**
     * The five distortion coefficients are separate strings. The class fixes no sign, scale or
     * default for them, and one left unset stays null.
     */
    private String DISTORTION_CORR_R1; //径向畸变系数1
    private String DISTORTION_CORR_R2; //径向畸变系数2
    private String DISTORTION_CORR_R3; //径向畸变系数3
    private String DISTORTION_CORR_T1; //切向畸变系数1
    private String DISTORTION_CORR_T2; //切向畸变系数2
    /**
     * A string key kept apart from the numeric id; the two are set independently and nothing keeps
     * them in step.
     */
    private String camera_id;


    /**
     * All sixteen parameters are Strings, so the compiler cannot catch two swapped arguments. They
     * must follow the field order, brand first and camera_id last. This form leaves id null.
     */
    public camera_info(String CAMERA_BRAND, String camera_model, String image_w, String image_h, String ccd_w, String ccd_h, String focal_length, String pixel_size, String camera_center_x, String camera_center_y, String distortion_corr_r1, String distortion_corr_r2, String distortion_corr_r3, String distortion_corr_t1, String distortion_corr_t2, String camera_id) {
        this.CAMERA_BRAND = CAMERA_BRAND;
        this.CAMERA_MODEL = camera_model;
        this.IMAGE_W = image_w;
        this.IMAGE_H = image_h;
        this.CCD_W = ccd_w;
        this.CCD_H = ccd_h;
        this.FOCAL_LENGTH = focal_length;
        this.PIXEL_SIZE = pixel_size;
        this.CAMERA_CENTER_X = camera_center_x;
        this.CAMERA_CENTER_Y = camera_center_y;
        this.DISTORTION_CORR_R1 = distortion_corr_r1;
        this.DISTORTION_CORR_R2 = distortion_corr_r2;
        this.DISTORTION_CORR_R3 = distortion_corr_r3;
        this.DISTORTION_CORR_T1 = distortion_corr_t1;
        this.DISTORTION_CORR_T2 = distortion_corr_t2;
        this.camera_id = camera_id;
    }
    /**
     * Same as the constructor above but with the Long id first; passing null for id gives the same
     * state as the id-less form.
     */
    public camera_info(Long id, String CAMERA_BRAND, String camera_model, String image_w, String image_h, String ccd_w, String ccd_h, String focal_length, String pixel_size, String camera_center_x, String camera_center_y, String distortion_corr_r1, String distortion_corr_r2, String distortion_corr_r3, String distortion_corr_t1, String distortion_corr_t2, String camera_id) {
        this.id = id;
        this.CAMERA_BRAND = CAMERA_BRAND;
        this.CAMERA_MODEL = camera_model;
        this.IMAGE_W = image_w;
        this.IMAGE_H = image_h;
        this.CCD_W = ccd_w;
        this.CCD_H = ccd_h;
        this.FOCAL_LENGTH = focal_length;
        this.PIXEL_SIZE = pixel_size;
        this.CAMERA_CENTER_X = camera_center_x;
        this.CAMERA_CENTER_Y = camera_center_y;
        this.DISTORTION_CORR_R1 = distortion_corr_r1;
        this.DISTORTION_CORR_R2 = distortion_corr_r2;
        this.DISTORTION_CORR_R3 = distortion_corr_r3;
        this.DISTORTION_CORR_T1 = distortion_corr_t1;
        this.DISTORTION_CORR_T2 = distortion_corr_t2;
        this.camera_id = camera_id;
    }

    /**
     * Leaves every field null, so values must come through the setters before any use.
     */
    public camera_info() {
    }

    public String getCAMERA_BRAND() {
        return CAMERA_BRAND;
    }

    public String getCAMERA_CENTER_X() {
        return CAMERA_CENTER_X;
    }

    public String getCAMERA_CENTER_Y() {
        return CAMERA_CENTER_Y;
    }

    public String getCAMERA_MODEL() {
        return CAMERA_MODEL;
    }

    public String getCCD_H() {
        return CCD_H;
    }

    public String getCCD_W() {
        return CCD_W;
    }

    public String getCamera_id() {
        return camera_id;
    }

    public String getDISTORTION_CORR_R1() {
        return DISTORTION_CORR_R1;
    }

    public String getDISTORTION_CORR_R2() {
        return DISTORTION_CORR_R2;
    }

    public String getDISTORTION_CORR_R3() {
        return DISTORTION_CORR_R3;
    }

    public String getDISTORTION_CORR_T1() {
        return DISTORTION_CORR_T1;
    }

    public String getDISTORTION_CORR_T2() {
        return DISTORTION_CORR_T2;
    }

    public String getFOCAL_LENGTH() {
        return FOCAL_LENGTH;
    }

    public String getIMAGE_H() {
        return IMAGE_H;
    }

    public String getIMAGE_W() {
        return IMAGE_W;
    }

    public Long getId() {
        return id;
    }

    public String getPIXEL_SIZE() {
        return PIXEL_SIZE;
    }

    public void setCAMERA_BRAND(String CAMERA_BRAND) {
        this.CAMERA_BRAND = CAMERA_BRAND;
    }

    public void setCAMERA_CENTER_X(String CAMERA_CENTER_X) {
        this.CAMERA_CENTER_X = CAMERA_CENTER_X;
    }

    public void setCAMERA_CENTER_Y(String CAMERA_CENTER_Y) {
        this.CAMERA_CENTER_Y = CAMERA_CENTER_Y;
    }

    public void setCAMERA_MODEL(String CAMERA_MODEL) {
        this.CAMERA_MODEL = CAMERA_MODEL;
    }

    public void setCCD_H(String CCD_H) {
        this.CCD_H = CCD_H;
    }

    public void setCCD_W(String CCD_W) {
        this.CCD_W = CCD_W;
    }

    public void setCamera_id(String camera_id) {
        this.camera_id = camera_id;
    }

    public void setDISTORTION_CORR_R1(String DISTORTION_CORR_R1) {
        this.DISTORTION_CORR_R1 = DISTORTION_CORR_R1;
    }

    public void setDISTORTION_CORR_R2(String DISTORTION_CORR_R2) {
        this.DISTORTION_CORR_R2 = DISTORTION_CORR_R2;
    }

    public void setDISTORTION_CORR_R3(String DISTORTION_CORR_R3) {
        this.DISTORTION_CORR_R3 = DISTORTION_CORR_R3;
    }

    public void setDISTORTION_CORR_T1(String DISTORTION_CORR_T1) {
        this.DISTORTION_CORR_T1 = DISTORTION_CORR_T1;
    }

    public void setDISTORTION_CORR_T2(String DISTORTION_CORR_T2) {
        this.DISTORTION_CORR_T2 = DISTORTION_CORR_T2;
    }

    public void setFOCAL_LENGTH(String FOCAL_LENGTH) {
        this.FOCAL_LENGTH = FOCAL_LENGTH;
    }

    public void setIMAGE_H(String IMAGE_H) {
        this.IMAGE_H = IMAGE_H;
    }

    public void setIMAGE_W(String IMAGE_W) {
        this.IMAGE_W = IMAGE_W;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPIXEL_SIZE(String PIXEL_SIZE) {
        this.PIXEL_SIZE = PIXEL_SIZE;
    }

    @Override
    public String toString() {
        // String fields are printed inside single quotes while id is not. A null string field
        // shows as 'null', which looks exactly like the text "null" stored in that field.
        return "camera_info{" +
                "id=" + id +
                ", CAMERA_BRAND='" + CAMERA_BRAND + '\'' +
                ", CAMERA_MODEL='" + CAMERA_MODEL + '\'' +
                ", IMAGE_W='" + IMAGE_W + '\'' +
                ", IMAGE_H='" + IMAGE_H + '\'' +
                ", CCD_W='" + CCD_W + '\'' +
                ", CCD_H='" + CCD_H + '\'' +
                ", FOCAL_LENGTH='" + FOCAL_LENGTH + '\'' +
                ", PIXEL_SIZE='" + PIXEL_SIZE + '\'' +
                ", CAMERA_CENTER_X='" + CAMERA_CENTER_X + '\'' +
                ", CAMERA_CENTER_Y='" + CAMERA_CENTER_Y + '\'' +
                ", DISTORTION_CORR_R1='" + DISTORTION_CORR_R1 + '\'' +
                ", DISTORTION_CORR_R2='" + DISTORTION_CORR_R2 + '\'' +
                ", DISTORTION_CORR_R3='" + DISTORTION_CORR_R3 + '\'' +
                ", DISTORTION_CORR_T1='" + DISTORTION_CORR_T1 + '\'' +
                ", DISTORTION_CORR_T2='" + DISTORTION_CORR_T2 + '\'' +
                ", camera_id='" + camera_id + '\'' +
                '}';
    }
}
