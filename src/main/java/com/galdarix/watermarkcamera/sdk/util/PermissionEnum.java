/*
 * Lists the runtime permissions the SDK asks for, each with a code, the Android permission string
 * and a Chinese label. It also builds the set to request for the running OS version. Both builders
 * pick image-media access on Android 13 (TIRAMISU) and later, or the two external-storage
 * permissions on older versions, then append camera and fine location. The setters change shared
 * enum constants, so any change is seen by every later caller.
 */
package com.galdarix.watermarkcamera.sdk.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public enum PermissionEnum {

    READ_MEDIA_IMAGES(2, "android.permission.READ_MEDIA_IMAGES", "读写图片文件"),// android13 替代读写存储内存
    CAMERA(5, "android.permission.CAMERA", "拍照"),
    ACCESS_FINE_LOCATION(7, "android.permission.ACCESS_FINE_LOCATION", "精确定位"),
    READ_EXTERNAL_STORAGE(8, "android.permission.READ_EXTERNAL_STORAGE", "读取存储卡"),
    WRITE_EXTERNAL_STORAGE(9, "android.permission.WRITE_EXTERNAL_STORAGE", "写入存储卡")
    ;
    private int code;
    private String name;
    private String desc;

    PermissionEnum(int code, String name, String desc) {
        this.code = code;
        this.name = name;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public static List<PermissionEnum> getPermissionEnumList() {
        List<PermissionEnum> list = new ArrayList<>();
        // On API 33 and above the result is READ_MEDIA_IMAGES, CAMERA and ACCESS_FINE_LOCATION,
        // three entries. Below API 33 the read and write storage permissions come first, giving
        // four entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list.add(READ_MEDIA_IMAGES);
        } else {
            list.add(READ_EXTERNAL_STORAGE);
            list.add(WRITE_EXTERNAL_STORAGE);
        }
        list.add(CAMERA);
        list.add(ACCESS_FINE_LOCATION);
        return list;
    }

    /**
     * Uses the same selection and order as getPermissionEnumList but returns the permission
     * strings as an array, which is the form Android's permission request calls take.
     */
    public static String[] getPermissionStringArray(){
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list.add(READ_MEDIA_IMAGES.getName());
        } else {
            list.add(READ_EXTERNAL_STORAGE.getName());
            list.add(WRITE_EXTERNAL_STORAGE.getName());
        }
        list.add(CAMERA.getName());
        list.add(ACCESS_FINE_LOCATION.getName());
        return list.toArray(new String[0]);
    }

    public static <T> T[] toVarargs(T[] numbers) {
        return numbers;
    }

}
