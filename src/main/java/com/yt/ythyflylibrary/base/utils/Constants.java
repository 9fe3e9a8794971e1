/*
 * Holds process-wide mutable static state that screens share by reading and writing these fields
 * directly. It covers login flags, aircraft, phone and home coordinates, camera optics, route and
 * overlap settings, and the database file name. None of it is saved by this class or reset, so
 * values last until the process ends or another class overwrites them.
 */
package com.yt.ythyflylibrary.base.utils;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.yt.ythyflylibrary.base.data.IPLocationBean;

public class Constants {

    public static final int IS_LOGIN = 1;
    public static final int IS_SIGNIN = 2;

    public static String HOST_NOR;
    public static String mode="";
    public static double GPSLatitude;//			GPS飞机的纬度
    public static double GPSLongitude;//			GPS飞机的经度
    public static double GPSAltitude;//			GPS
    /**
     * 181 is outside the valid ranges for latitude (±90) and longitude (±180), so a value of 181
     * means no phone location has been stored yet.
     */
    public static double Longitude =181;//手机定位
    public static double Latitude =181;//手机定位
    public static double ZoneLatitude =181;//手机定位
    public static double ZoneLongitude =181;//手机定位
    public static double homeLongitude;//			GPS home经度
    public static double homeLatitude;//			GPS home纬度
    public static String taskid;
    public static CircleLayer circleLayer;
    public static long userid;
    public static int height=100;
    public static String simulate="2";//虚拟摇杆 不初始化 0  初始化 1 暂停 2
    public static int missionType;//单航点任务类型 悬停 0   盘旋 1  警戒 2

    public static int LOCATION_CODE = 10001;

    public static IPLocationBean ipLocationBean;

    public static String CITY;

    public static double focal;
    public static double hccd;
    public static double wccd;
    public static int orientation;
    /**
     * These ratios are doubles between 0 and 1, while the overlap rates below are stored as
     * strings.
     */
    public static double hx_ratio=0.8;
    public static double px_ratio=0.7;
    public static  float angle;
    public static Long SPOT = 1l;
    public static boolean movement=false;
    public static double cameraWidth;
    public static double cameraHeight;
    public static boolean isGenerat;  //是否已经生成bitmap (生成航线)
    public static  String textLong="85";  //航向重叠率
    public static  String textWint="85"; //旁向重叠率
    public static int VerticalHorizontal;//航线方向 垂直 0  水平 1
    public static int IsActivity;
    public static int DISTINGUISH;
    /**
     * A mutable static field, so any class can change the database file name for the whole
     * process.
     */
    public static String DB_NAME = "haier.db";

    public static LatLng latLng;

}
