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
    public static double getHxLen(double height, double overlapRatio, double focalLength, double imageSize, double sensorSize) {
        // sensorSize/imageSize times imageSize cancels, leaving
        // height*sensorSize/focalLength*(1-overlapRatio); an imageSize or focalLength of 0 gives
        // NaN or infinity.
        return height * (sensorSize / imageSize) / focalLength * imageSize * (1- overlapRatio);
    }

    /**
     * 水平航线
     * @param height flight height in metres
     * @param overlapRatio overlap ratio as a fraction (0.7 for 70%)
     * @param focalLength camera focal length (Constants.focal)
     * @param imageSize photo width or height in pixels (Constants.cameraWidth or cameraHeight)
     * @param sensorSize sensor width or height (Constants.wccd or hccd), in the focal length's unit
     * @return
     */
    public static double getHxLenW(double height, double overlapRatio, double focalLength, double imageSize, double sensorSize) {
        return height * (sensorSize / imageSize) / focalLength * imageSize * (1- overlapRatio);
    }






    /**
     * 平行航线
     * @param height flight height in metres
     * @param overlapRatio overlap ratio as a fraction (0.7 for 70%)
     * @param focalLength camera focal length (Constants.focal)
     * @param imageSize photo width or height in pixels (Constants.cameraWidth or cameraHeight)
     * @param sensorSize sensor width or height (Constants.wccd or hccd), in the focal length's unit
     * @return
     */
    public static double getPxLen(double height, double overlapRatio, double focalLength, double imageSize, double sensorSize) {
        return height * (sensorSize / imageSize) / focalLength * imageSize * (1- overlapRatio);
    }
}
