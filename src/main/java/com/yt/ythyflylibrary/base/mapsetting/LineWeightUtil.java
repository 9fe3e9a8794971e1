package com.yt.ythyflylibrary.base.mapsetting;

/**
 * 函数说明：航线的属性计算公式
 * @description  根据算出的航线，设定参数，计算得到满足所有参数的航线
 */
public class LineWeightUtil {

    /**
     * Ground length from height scaled by minPicture/lensWidth; the two /1000 cancel, so only
     * their ratio matters. A lensWidth of 0 falls back to 24. Example: 36, 100 m, 24 gives 150.
     */
    public static double get(double height, double minPicture, double lensWidth, double width) {
        double len = minPicture / 1000 * height / ((lensWidth == 0 ? 24D : lensWidth) / 1000);
        // Keeps the (1 - width) share, so width is a fraction: 150 with 0.2 gives 120.
        return len - width * len;
    }




    /**
     * 计算照片拍照间距  单位米
     */
    public static double getHxLen(double deviation, double width, double oj, double lenIndex, double speed) {
        // speed/lenIndex times lenIndex cancels, leaving deviation*speed/oj*(1-width); a lenIndex
        // or oj of 0 gives NaN or infinity.
        return deviation * (speed / lenIndex) / oj * lenIndex * (1- width);
    }

    /**
     * 水平航线
     * @param deviation 飞行器水平偏差 单位米
     * @param width 航向最大偏航距离 单位是米
     * @param oj 最小拍照时间间隔 单位是秒
     * @param lenIndex 最小拍照间隔行进的直线距离 单位是米
     * @param speed 航向最大觉醒角度 单位是百分比
     * @return
     */
    public static double getHxLenW(double deviation, double width, double oj, double lenIndex, double speed) {
        return deviation * (speed / lenIndex) / oj * lenIndex * (1- width);
    }






    /**
     * 平行航线
     * @param deviation 塔身之间间距，单位是米
     * @param width 航向最大偏航距离 单位是米
     * @param oj 最小拍照时间间隔 单位是秒
     * @param lenIndex 最小拍照间隔行进的直线距离 单位是米
     * @param speed 航向最大觉醒角度 单位是百分比
     * @return
     */
    public static double getPxLen(double deviation, double width, double oj, double lenIndex, double speed) {
        return deviation * (speed / lenIndex) / oj * lenIndex * (1- width);
    }
}
