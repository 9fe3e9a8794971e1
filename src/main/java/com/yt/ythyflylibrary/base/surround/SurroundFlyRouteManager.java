/*
 * Lays a grid of orbit centres over a polygon for surround flights. startCalculation expands the
 * outline and picks centre spacing either from camera geometry or from a given overlap. It turns
 * that spacing into degree steps at the outline's south-west corner and sweeps the bounding box
 * row by row, keeping grid points inside the outline. Every second row is reversed so the list
 * runs back and forth, and the result is a field reused across calls.
 */
package com.yt.ythyflylibrary.base.surround;

import android.util.Log;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.DistanceUtil;
import com.yt.ythyflylibrary.base.utils.MapCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 环绕模式圆点生成工具类
 */
public class SurroundFlyRouteManager {
    /**
     * Result list; it is cleared at the start of each startCalculation and returned itself, so a
     * later call changes what an earlier caller holds.
     */
    private List<FunPoint> circleCenters = new ArrayList<>();
    /**
     * Per-row buffer; clearing it does not touch circleCenters, because addAll copied the
     * references.
     */
    private List<FunPoint> circleTemporary = new ArrayList<>();

    /**
     * Returns the bounding box as [south-west, north-east] built from separate per-axis minima and
     * maxima, so the corners need not be input points.
     */
    private Point[] findMinMaxPoint(List<Point> pointList) {
        double minLng = Double.MAX_VALUE;
        double minLat = Double.MAX_VALUE;
        // The most negative double; Double.MIN_VALUE is the smallest positive one, so negative
        // coordinates would never become the maximum.
        double maxLng = -Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        for (Point point : pointList) {
            if (point.longitude() < minLng) {
                minLng = point.longitude();
            }
            if (point.latitude() < minLat) {
                minLat = point.latitude();
            }
            if (point.longitude() > maxLng) {
                maxLng = point.longitude();
            }
            if (point.latitude() > maxLat) {
                maxLat = point.latitude();
            }
        }
        Point minPoint = Point.fromLngLat(minLng, minLat);
        Point maxPoint = Point.fromLngLat(maxLng, maxLat);
        return new Point[]{minPoint, maxPoint};
    }

    /**
     * Diagonal field of view in degrees, 2·atan(diagonal / 2f), from sensor size and focal length
     * in Constants.
     */
    private double getFOVAngle() {
        // 计算对角线的长度
        double diagonal = Math.sqrt(Math.pow(Constants.wccd, 2) + Math.pow(Constants.hccd, 2));
        // 计算视角的一半
        double halfAngle = Math.atan(diagonal / (2 * Constants.focal));
        // 计算视角
        double fovAngle = 2 * Math.toDegrees(halfAngle);
        return fovAngle;
    }

    /**
     * 获取图像传感器高度对应的视角
     */
    private double getFOVAngleH() {
        // 计算视角的一半
        double halfAngle = Math.atan((Constants.hccd / 2.0) / Constants.focal);
        // 计算视角
        double fovAngle = 2 * Math.toDegrees(halfAngle);
        return fovAngle;
    }

    /**
     * Field of view across the sensor width, 2·atan(w / 2f) in degrees, used by getPointDistance.
     */
    private double getFOVAngleW() {
        // 计算视角的一半
        double halfAngle = Math.atan((Constants.wccd / 2.0) / Constants.focal);
        // 计算视角
        double fovAngle = 2 * Math.toDegrees(halfAngle);
        return fovAngle;
    }

    /**
     * Derives centre spacing from camera geometry: sR = H·tan(|pitch| − a/2), d = 2(R − sR), and D
     * = d/√2, the side of a square inscribed in a circle of diameter d. Example: H=100, R=100,
     * pitch 45 and a=60 give sR≈26.8, d≈146.4, D≈103.5 and k≈0.48.
     */
    private double getPointDistance(double H, int R) {
        //计算无效环绕距离
        //视角
        double a = getFOVAngleW();
        int absPTZ_ANGLE = Math.abs(SurroundConfig.PTZ_ANGLE);
        //无效环绕距离
        double sR = Math.tan(Math.toRadians((absPTZ_ANGLE - a / 2))) * H;
        //计算有效视野范围
        double d = (R - sR) * 2;
        //计算圆心间距
        double D = Math.sqrt(Math.pow(d, 2) / 2);
        //计算重叠率
        double k = 1 - (D / (R * 2));
        // Side effect: each call posts the derived overlap ratio k on the default EventBus.
        EventBus.getDefault().post(new PxEntity(k));
        Log.e("calculateCircleCenters", "ccdW:        " + Constants.wccd);
        Log.e("calculateCircleCenters", "ccdH:        " + Constants.hccd);
        Log.e("calculateCircleCenters", "focal:        " + Constants.focal);
        Log.e("calculateCircleCenters", "航高H:        " + H);
        Log.e("calculateCircleCenters", "半径R:        " + R);
        Log.e("calculateCircleCenters", "视角a:        " + a);
        Log.e("calculateCircleCenters", "云台角度b:     " + absPTZ_ANGLE);
        Log.e("calculateCircleCenters", "无效环绕距离sR: " + sR);
        Log.e("calculateCircleCenters", "有效视野范围d:  " + d);
        Log.e("calculateCircleCenters", "两个圆心距离D:  " + D);
        Log.e("calculateCircleCenters", "重叠率k:       " + k);
        return D;
    }

    /**
     * Spacing from a chosen overlap K is 2r(1−K): r=50 with K=0.3 gives 70, and K=1 gives 0, so
     * startCalculation returns null.
     */
    private double getPointDistanceForK(double K, int r) {
        //计算重叠率
        double k = 1 - K;
        //计算圆心间距
        return 2 * r * k;
    }

    /**
     * Even-odd ray casting counts the edges crossed by a ray running east from the point. The last
     * vertex wraps to the first, so the ring need not repeat its start.
     */
    private boolean isPointInsidePolygon(List<Point> polygonPoints, Point point) {
        boolean inside = false;
        for (int i = 0; i < polygonPoints.size(); i++) {
            Point p1 = polygonPoints.get(i);
            Point p2 = polygonPoints.get((i + 1) % polygonPoints.size());
            // Skipping equal-latitude edges also keeps the interpolation below from dividing by
            // zero.
            if (p1.latitude() == p2.latitude()) {
                // 如果边是水平的，则跳过
                continue;
            }
            // The latitude range is half-open, so a vertex shared by two edges is counted once.
            if (point.latitude() < Math.min(p1.latitude(), p2.latitude()) ||
                    point.latitude() >= Math.max(p1.latitude(), p2.latitude())) {
                // 如果点的纬度在边的纬度范围之外，则跳过
                continue;
            }
            // Longitude where the edge reaches the point's latitude, by linear interpolation in
            // degrees.
            double xinters = (point.latitude() - p1.latitude()) * (p2.longitude() - p1.longitude()) / (p2.latitude() - p1.latitude()) + p1.longitude();
            if (xinters > point.longitude()) {
                // 交点在点的右侧，切换内外状态
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * R is the orbit radius and H the flight height, as used by the spacing formulas, and D is
     * passed to the outline expansion. K>0 selects overlap-based spacing and K==0 selects
     * camera-based spacing.
     */
    public List<FunPoint> startCalculation(List<Point> points, int R, double H, int D, Style mapStyle, double K) {
        circleCenters.clear();
        // Every later step, including the bounding box and the inside test, uses the outline
        // returned here, not the input points.
        List<Point> expandAreaPoints = DistanceUtil.getExpandAreaPoints(points, D);
        double distance = K == 0 ? getPointDistance(H, R) : getPointDistanceForK(K, R);
        // A zero step would keep the grid loops below from advancing, so the method returns null
        // instead.
        if (distance == 0) {
            return null;
        }
        Point[] minMaxPoint = findMinMaxPoint(expandAreaPoints);
        Point minPoint = minMaxPoint[0];
        Point maxPoint = minMaxPoint[1];
        // 计算经度、纬度方向上的步长
        LatLng fromPlace = new LatLng(minPoint.latitude(), minPoint.longitude());
        // Moves the spacing east (bearing 90) and north (bearing 0) from the south-west corner to
        // get degree steps; the longitude step, taken at that corner's latitude, is reused for
        // every row.
        LatLng toPlace = MapCommonUtils.calLocationByDistanceAndLocationAndDirection(90, fromPlace, distance);
        LatLng toPlace2 = MapCommonUtils.calLocationByDistanceAndLocationAndDirection(0, fromPlace, distance);

        double stepLng = toPlace.getLongitude() - minPoint.longitude();
        double stepLat = toPlace2.getLatitude() - minPoint.latitude();
        Log.e("calculateCircleCenters", "stepLng: " + stepLng);
        Log.e("calculateCircleCenters", "stepLat: " + stepLat);
        // 按步长遍历外接矩形，保留位于区域内部的点
        int index = 0;
        // Rows run south to north starting exactly on the box minimum; the strict < means the
        // north and east edges are never sampled.
        for (double lat = minPoint.latitude(); lat < maxPoint.latitude(); lat += stepLat) {
            index++;
            circleTemporary.clear();
            for (double lng = minPoint.longitude(); lng < maxPoint.longitude(); lng += stepLng) {
                if (isPointInsidePolygon(expandAreaPoints, Point.fromLngLat(lng, lat))) {
                    Point p = Point.fromLngLat(lng, lat);
                    circleTemporary.add(new FunPoint(p));
                }
            }
            //采用一字排队的样式，偶数条排的点（代表从右往左），则对点顺序颠倒
            if (index % 2 == 0) {
                Collections.reverse(circleTemporary);
                for (FunPoint funPoint : circleTemporary) {
                    funPoint.setIndexFlag(66);
                }
            }
            circleCenters.addAll(circleTemporary);
        }
        // If fewer than two centres fall inside, they are replaced by one at the bounding-box
        // centre, so a single grid hit is also moved there.
        if (circleCenters.size() == 1 || circleCenters.size() == 0) {
            circleCenters.clear();
            double sizeLat = maxPoint.latitude() - minPoint.latitude();
            double sizeLng = maxPoint.longitude() - minPoint.longitude();
            double centerLng = minPoint.longitude() + (sizeLng) / 2;
            double centerLat = minPoint.latitude() + (sizeLat) / 2;
            Point p = Point.fromLngLat(centerLng, centerLat);
            circleCenters.add(new FunPoint(p));
        }
        // Returns the internal list itself, not a copy.
        return circleCenters;
    }
}
