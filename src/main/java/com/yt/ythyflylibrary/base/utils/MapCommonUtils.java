/*
 * Geometry helpers for map features: projecting a point along a bearing, converting point lists,
 * measuring an angle, and testing segments for crossings. The projection uses spherical
 * great-circle math on a mean earth radius in meters. The self-intersection check relies on JTS,
 * while the screen-point test is a standalone bounding-box and cross-product check. The methods
 * share no state and can be called in any order.
 */
package com.yt.ythyflylibrary.base.utils;

import android.graphics.Point;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.vividsolutions.jts.algorithm.RobustLineIntersector;
import com.vividsolutions.jts.geom.Coordinate;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapCommonUtils {


    /**
     * Computes the great-circle destination on a sphere of radius 6371000 m. Distance in meters
     * becomes an angular distance, and direction is in degrees clockwise from north. Example:
     * 111195 m with direction 0 from latitude 0 gives an angular distance of about 0.01745 rad, so
     * latitude 1.
     */
    public static LatLng calLocationByDistanceAndLocationAndDirection(double direction,
                                                                              LatLng srcLatLng, double distance) {
        double radius = distance / 6371000.0;
        double bearing = Math.toRadians(direction);
        double lng1 = Math.toRadians(srcLatLng.getLongitude());
        double lat1 = Math.toRadians(srcLatLng.getLatitude());
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(radius) + Math.cos(lat1) * Math.sin(radius) * Math.cos(bearing));
        double lng2 = lng1 + Math.atan2(Math.sin(bearing) * Math.sin(radius) * Math.cos(lat1), Math.cos(radius) - Math.sin(lat1) * Math.sin(lat2));

        lng2 = Math.toDegrees(lng2);
        lat2 = Math.toDegrees(lat2);

        return new LatLng(lat2, lng2);
    }

    /**
     * Uses the same formula as the LatLng overload, but takes raw longitude and latitude and
     * returns a FunctionPoint built with latitude first, then longitude.
     */
    public static FunctionPoint calLocationByDistanceAndLocationAndDirection(double direction,
                                                                             double srcLongitude, double srcLatitude, double distance) {
        double radius = distance / 6371000.0;
        double bearing = Math.toRadians(direction);
        double lng1 = Math.toRadians(srcLongitude);
        double lat1 = Math.toRadians(srcLatitude);
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(radius) + Math.cos(lat1) * Math.sin(radius) * Math.cos(bearing));
        double lng2 = lng1 + Math.atan2(Math.sin(bearing) * Math.sin(radius) * Math.cos(lat1), Math.cos(radius) - Math.sin(lat1) * Math.sin(lat2));

        lng2 = Math.toDegrees(lng2);
        lat2 = Math.toDegrees(lat2);

        return new FunctionPoint(lat2, lng2);
    }











    /**
     * Segments join consecutive points only, and the last point is not linked back to the first.
     * Any pair sharing an endpoint is skipped, including a segment paired with itself and
     * neighbouring segments, so only crossings between non-adjacent segments count. With fewer
     * than four points every pair shares an endpoint, so the result is false. Coordinates go to
     * JTS as (latitude, longitude), which does not change whether two segments cross.
     */
    public static boolean checkSelfIntersecting(List<LatLng> points) {
        List<LatLng[]> ls = new ArrayList<>();
        for (int i = 0; i < points.size() - 1; i++) {
            ls.add(new LatLng[]{points.get(i), points.get(i + 1)});
        }
        RobustLineIntersector li = new RobustLineIntersector();
        boolean c = false;
        for (LatLng[] sr1 : ls) {
            for (LatLng[] sr2 : ls) {
                boolean con = sr1[0].equals(sr2[0]) || sr1[0].equals(sr2[1]) ||
                        sr1[1].equals(sr2[0]) || sr1[1].equals(sr2[1]);
                if (!con) {
                    li.computeIntersection(new Coordinate(sr1[0].getLatitude(), sr1[0].getLongitude()), new Coordinate(sr1[1].getLatitude(), sr1[1].getLongitude()),
                            new Coordinate(sr2[0].getLatitude(), sr2[0].getLongitude()), new Coordinate(sr2[1].getLatitude(), sr2[1].getLongitude()));
                    // A touching point or a collinear overlap also counts as a hit. Each pair is
                    // tested in both orders, which does not change the result.
                    if (li.hasIntersection()) {
                        c = true;
                    }
                }
            }
        }
        return c;
    }






    /**
     * FunctionPoint 列表转换为 LatLng 列表
     */
    public static List<LatLng> drawLatlngToLatlng2(List<FunctionPoint> latlng) {
        // Reads getX as latitude and getY as longitude, the same order the FunctionPoint overload
        // above passes them in. The output keeps the input order.
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < latlng.size(); i++) {
            double latitude = latlng.get(i).getX();
            double longitude = latlng.get(i).getY();
            LatLng latLng = new LatLng(latitude, longitude);
            latLngList.add(latLng);
        }
        return latLngList;
    }

    /**
     * 求解X轴正轴 和 原点到点(x, y)的直线之间所成的夹角，范围 0-360°，保留两位小数
     */
    public double getTheta(double x, double y) {
        // atan2 returns -180..180 degrees, and negative angles are shifted by adding 360, so (0,
        // -1) gives -90 and then 270. Locale.US keeps the decimal separator a period so
        // parseDouble can read back the value rounded to two places.
        double fx = Math.atan2(y, x) * 180d / Math.PI;
        if (fx < 0) {
            fx = 360 - Math.abs(fx);
        }
        return Double.parseDouble(String.format(Locale.US, "%.2f", fx));

    }

    /**
     * 快速排斥试验
     * l1、l2为线段的两个端点坐标前两个数等于l1的两端坐标，后两个等于l2的两端坐标
     *
     * @return 是否存在交点
     */
    public static boolean intersection(Point fromA, Point toB, Point fromC, Point toD) {
        // First rejects pairs whose bounding boxes do not overlap. Then cross products check that
        // each segment's endpoints lie on opposite sides of the other's line, or on it. A product
        // of zero passes, so touching segments return true. Example: (0,0)-(2,2) against
        // (0,2)-(2,0) gives line1 4 and line2 -4, then line3 -4 and line4 4. Both products are
        // negative, so the result is true.
        double l1x1 = fromA.x;
        double l1y1 = fromA.y;
        double l1x2 = toB.x;
        double l1y2 = toB.y;
        double l2x1 = fromC.x;
        double l2y1 = fromC.y;
        double l2x2 = toD.x;
        double l2y2 = toD.y;
        if ((Math.max(l1x1, l1x2) < Math.min(l2x1, l2x2))
                || (Math.max(l1y1, l1y2) < Math.min(l2y1, l2y2))
                || (Math.max(l2x1, l2x2) < Math.min(l1x1, l1x2))
                || (Math.max(l2y1, l2y2) < Math.min(l1y1, l1y2))) {
            return false;
        }
        double line1 = (l1x1 - l2x1) * (l2y2 - l2y1) - (l1y1 - l2y1) * (l2x2 - l2x1);
        double line2 = (l1x2 - l2x1) * (l2y2 - l2y1) - (l1y2 - l2y1) * (l2x2 - l2x1);
        if (line1 * line2 > 0) {
            return false;
        }
        double line3 = (l2x1 - l1x1) * (l1y2 - l1y1) - (l2y1 - l1y1) * (l1x2 - l1x1);
        double line4 = (l2x2 - l1x1) * (l1y2 - l1y1) - (l2y2 - l1y1) * (l1x2 - l1x1);
        if (line3 * line4 > 0) {
            return false;
        }
        return true;

    }
}
