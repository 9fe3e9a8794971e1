/*
 * Upload request shape: prospect number, file names and per-photo GPS points, filled from each
 * photo's EXIF coordinates.
 */
package com.yt.ythyflylibrary.base.utils.upload;

import java.util.List;

public class UploadpointsBeans {
    public String prospectNo;
    public List<String> files;
    public List<PointsBean> points;

    public static class PointsBean {
        /**
         * Filled from EXIF float values widened to double.
         */
        public double latitude;
        public double longitude;
        public String fileName;

        public PointsBean() {
        }
    }
}
