/*
 * Holds mutable, process-wide defaults for surround flights and derives orbit radius and photo
 * count from flight height and camera geometry. getSurroundAcquisitionRate calls getSurroundRadius
 * and also overwrites SURROUND_ACQUISITION_RATE, so later readers of that field see the last
 * computed count.
 */
package com.yt.ythyflylibrary.base.surround;

import android.util.Log;

import com.yt.ythyflylibrary.base.mapsetting.LineWeightUtil;
import com.yt.ythyflylibrary.base.utils.Constants;

public class SurroundConfig {
    //环绕模式聚合拍照索引
    public static int SURROUND_ACQUISITION_RATE = 30;
    //默认的云台角度
    public static int PTZ_ANGLE = -45;
    //相机索引
    public static String PAYLOAD_LENS_INDEX = "wide";
    //文件后缀名称
    public static String FILE_SUFFIX = "YT";
    //自定义云镜仰角
    public static int CZ_ANGLE = -90;



    /**
     * 获取环绕模式下拍照频率
     */
    public static int getSurroundAcquisitionRate(double altitude, double hx, double k) {
        //获取半径
        int r = getSurroundRadius(altitude, k);
        Log.e("getSurroundAcquisitionRate", "radius: " + r);
        //垂直地高下视场宽 hx
        double hxLenW = LineWeightUtil.getHxLenW(altitude, hx, Constants.focal, Constants.cameraWidth, Constants.wccd);
        //2 * π * 半径 / 垂直地高下视场宽
        double lin = 2 * Math.PI * r;
        double num = lin / hxLenW;
        // Photos per orbit are circumference divided by footprint width, rounded: H=100 with the
        // default -45 pitch gives r=100 and lin≈628.3, and a 60 m footprint gives 10.47, so 10.
        int count = Math.round((float) num);
        SURROUND_ACQUISITION_RATE = count;
        Log.e("getSurroundAcquisitionRate", "radius: " + r);
        Log.e("getSurroundAcquisitionRate", "flyHeight: " + altitude);
        Log.e("getSurroundAcquisitionRate", "hx: " + hx);
        Log.e("getSurroundAcquisitionRate", "hxLenW: " + hxLenW);
        Log.e("getSurroundAcquisitionRate", "lin: " + lin);
        Log.e("getSurroundAcquisitionRate", "num: " + num);
        Log.e("getSurroundAcquisitionRate", "count: " + count);
        return count;
    }

    /**
     * 获取环绕模式下圆的半径
     */
    public static int getSurroundRadius(double flyHeight, double K) {
        // Angle from straight down: -45 gives 45, while -90 gives 0, which makes the radius 0.
        int angle = 90 - Math.abs(SurroundConfig.PTZ_ANGLE);
        // 转换为弧度
        double angleInRadians = Math.toRadians(angle);
        // s = tan(theta) * d
        double s = flyHeight * Math.tan(angleInRadians);
        // r = H·tan(angle): with H=100, a -60 pitch gives 30° and r≈58.
        return (int) Math.round(s);
    }
}
