/*
 * Plans back-and-forth survey passes over the polygon held by an AreaMassif, and supplies
 * spherical helpers for distance, destination and area. startCalculat builds a ScanLine through
 * the start point. getRealLen then derives the intercept step and stores the true spacing in
 * realLen. Last, getFunctionPoints sweeps the line forward and backward across the area, pairs the
 * hits into passes and extends their ends. Points keep latitude in X and longitude in Y, so
 * sweeping happens in degree intercepts, and getDisRatio converts metres into them. The shared
 * AreaMassif and the scan line are mutated throughout a run.
 */
package com.yt.ythyflylibrary.base.mapsetting.implBean;

import android.util.Log;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.yt.ythyflylibrary.base.data.MapCircularBean;
import com.yt.ythyflylibrary.base.mapsetting.basebean.AbsLatlng;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CalculationManager {


    private AreaMassif mAreaMassif;
    private double distance;
    /**
     * True pass spacing in metres, set by getRealLen and used by getFunctionPoints to place the
     * extra turn points.
     */
    private double realLen;
    /**
     * Names the running sweep: p1 forward, p2 reverse.
     */
    public String type = "-null";

    public CalculationManager(AreaMassif mAreaMassif) {
        this.mAreaMassif = mAreaMassif;
    }

    /**
     * 通过一个点，一个方向角，一个距离 求取终点位置
     *
     * @param direction        方向角 正北为0° 顺时针方向
     * @param functionPoint    起始点
     * @param distanceMeters 距离 单位 米
     */
    public static FunctionPoint calLocationByDistanceAndLocationAndDirection(double direction, FunctionPoint functionPoint, double distanceMeters) {
        // Angular distance in radians on a 6371000 m sphere; 111195 m gives about 0.017453 rad,
        // one degree.
        double angle = distanceMeters / 6371000;
        double bearing = direction; //角度
        double lon = functionPoint.getLatLng().getLongitude();
        double lat = functionPoint.getLatLng().getLatitude();
        bearing = Math.toRadians(bearing);
        lon = Math.toRadians(lon);
        lat = Math.toRadians(lat);
        // Great-circle destination: from (0,0) with bearing 0 and one degree of arc, endLat =
        // asin(sin 1°) = 1° and endLon stays 0.
        double endLat = Math.asin(Math.sin(lat) * Math.cos(angle) + Math.cos(lat)
                * Math.sin(angle) * Math.cos(bearing));
        double endLon = lon + Math.atan2(Math.sin(bearing) * Math.sin(angle)
                * Math.cos(lat), Math.cos(angle) - Math.sin(lat) * Math.sin(endLat));
        endLat = Math.toDegrees(endLat);
        endLon = Math.toDegrees(endLon);
        return new FunctionPoint(endLat, endLon);
    }

    /**
     * 获取 面积
     * 在航线规划模式中 用于获取区域的面积
     *
     * @return 区域的面积 单位 平方公里
     */
    public static BigDecimal getArea(List<MapCircularBean> mPoints) {
        // Fewer than three vertices enclose no area, so zero is returned.
        if (3 > mPoints.size()) {
            return new BigDecimal(0);
        }
        double area = 0.0D;
        // Shoelace sum over consecutive edges after projecting each vertex to a plane, with
        // longitude scaled by cos(latitude); the loop stops one short and the closing edge follows
        // below.
        for (int i = 0; i < mPoints.size() - 1; i++) {
            LatLng mSectorStart = new LatLng(mPoints.get(i).latLng.latitude(), mPoints.get(i).latLng.longitude());
            LatLng mSectorEnd = new LatLng(mPoints.get(i + 1).latLng.latitude(), mPoints.get(i + 1).latLng.longitude());
            double x1 = mSectorStart.getLongitude() * 111319.49079327357 * Math.cos(mSectorStart.getLatitude() * 0.017453292519943295);
            double y1 = mSectorStart.getLatitude() * 111319.49079327357;
            double x2 = mSectorEnd.getLongitude() * 111319.49079327357 * Math.cos(mSectorEnd.getLatitude() * 0.017453292519943295);
            double y2 = mSectorEnd.getLatitude() * 111319.49079327357;
            area += x1 * y2 - x2 * y1;
        }
        LatLng mSectorStart = new LatLng(mPoints.get(mPoints.size() - 1).latLng.latitude(), mPoints.get(mPoints.size() - 1).latLng.longitude());
        LatLng mSectorEnd = new LatLng(mPoints.get(0).latLng.latitude(), mPoints.get(0).latLng.longitude());
        double x1 = mSectorStart.getLongitude() * 111319.49079327357 * Math.cos(mSectorStart.getLatitude() * 0.017453292519943295);
        double y1 = mSectorStart.getLatitude() * 111319.49079327357;
        double x2 = mSectorEnd.getLongitude() * 111319.49079327357 * Math.cos(mSectorEnd.getLatitude() * 0.017453292519943295);
        double y2 = mSectorEnd.getLatitude() * 111319.49079327357;
        area += x1 * y2 - x2 * y1;
        // abs removes the dependence on winding; dividing by 1,000,000 always terminates, so
        // divide needs no rounding mode.
        return new BigDecimal(Math.abs(area) * 0.5).divide(new BigDecimal(1000000));
    }


    /**
     * 根据离扫描线最远的点 计算坐标距离与实际距离（米）的比例
     */

    private double getDisRatio(ScanLine scan) {
        FunctionPoint maxDisP = null;
        double maxDistance = 0;
        // Picks the vertex with the largest strictly positive distance to the line, measured by
        // the line itself.
        for (FunctionPoint point : mAreaMassif.mPoints) {
            double currentDis = scan.getPointToLineDistance(point);
            if (currentDis > maxDistance) {
                maxDistance = currentDis;
                maxDisP = point;
            }
        }

        // Reached when there are no vertices or all of them report zero distance.
        if (maxDisP == null) {
            throw new RuntimeException("maxDisP 没有找到！请检查相关数据");
        }
        FunctionPoint heightP;
        // Foot of the perpendicular: a flat line keeps the vertex's X with b as Y; otherwise the
        // line of slope -1/k through the vertex is intersected with the scan line.
        if (scan.getK() == 0) {
            //维持水平
            heightP = new FunctionPoint(maxDisP.getX(), scan.getB());
        } else {
            heightP = scan.getIntersectionPoint(new ScanLine(maxDisP, -1 / scan.getK()));
        }
        if (heightP != null) {
            distance = getDistance(maxDisP.getLatLng(),heightP.getLatLng());
        }
        // maxDistance / distance is coordinate units per metre, and sqrt(k²+1) turns a
        // perpendicular offset into an intercept offset for y = kx + b, so the result converts
        // metres of spacing into a change of b.
        return maxDistance / distance * Math.sqrt(scan.getK() * scan.getK() + 1);
    }



    /**
     * 获取两点之间的距离
     *
     * @return 单位 米
     */
    public static double getDistance(AbsLatlng fLatLng, AbsLatlng sLatLng) {
        // 经纬度（角度）转弧度。弧度用作参数，以调用Math.cos和Math.sin
        double ra1 = fLatLng.getLatitude() * (Math.PI / 180.0);
        double ra2 = sLatLng.getLatitude() * (Math.PI / 180.0);
        double ry1 = fLatLng.getLongitude() * (Math.PI / 180.0);
        double ry2 = sLatLng.getLongitude() * (Math.PI / 180.0);
        // 地球半径
        double radius = 6371;
        // Spherical law of cosines: (0,0) to (0,1) gives acos(cos 1°) = 0.017453 rad, which times
        // 6371 km and 1000 is about 111195 m.
        double distance = Math
                .acos(Math.sin(ra1) * Math.sin(ra2) + Math.cos(ra1)
                        * Math.cos(ra2) * Math.cos(ry2 - ry1));
        distance *= radius;
        return distance * 1000;
    }

    /**
     * 获取航点点位置
     *
     * @return 路径点的位置
     */
    private List<FunctionPoint> getFunctionPoints(FunctionPoint mJoin, double LenScale, ScanLine scan, float favered_angle, double len_m, double width) {
        mAreaMassif.start = mJoin;
        //        计算正方向的点
        List<FunctionPoint> pList1 = new ArrayList<>();
        // mJoin heads both pass lists; a list that still holds only it after the sweep means that
        // sweep found nothing, and the merge below skips it.
        pList1.add(mJoin);
        mAreaMassif.clear();
        //        将扫描线平移半个间距
        scan.trans(LenScale / 2);
        type = "p1";
        scanWithCurrentDetaB(scan, mAreaMassif, LenScale, pList1,"t1");
        // Copies of the forward sweep's lastPoint and startPointsBorder; clear and the reverse
        // sweep replace them, and they are restored after both sweeps.
        List<FunctionPoint> savedLastPoint = new ArrayList<>(mAreaMassif.lastPoint);
        List<FunctionPoint> savedStartPointsBorder = new ArrayList<>(mAreaMassif.startPointsBorder);

        //        计算反方向的点
        List<FunctionPoint> pList2 = new ArrayList<>();
        pList2.add(mJoin);

        // reset returns b to its construction value, so the reverse sweep starts again at the
        // start point.
        scan.reset();
        mAreaMassif.clear();

        scan.trans(-LenScale / 2);
        type = "p2";
        scanWithCurrentDetaB(scan, mAreaMassif, -LenScale, pList2,"t2");
        //合和两个集合
        List<FunctionPoint> pList4 = new ArrayList<>();

        if ((pList1.size()) > 1) {
            for (int i = 0; i < pList1.size(); i++) {
                pList4.add(pList1.get(i));
            }
        }

        if ((pList2.size()) > 1) {
            for (int i = 0; i < pList2.size(); i++) {
                pList4.add(pList2.get(i));
            }
        }

        mAreaMassif.lastPoint = savedLastPoint;
        mAreaMassif.startPointsBorder = savedStartPointsBorder;

        // Passes are read as point pairs; the first element of a non-empty merge is always mJoin,
        // which is dropped when the count is odd.
        if (pList4.size() % 2 != 0) {
            pList4.remove(0);
        }

        //        每条航线的两个端点 沿航线方向向外延伸 len_m
        List<FunctionPoint> resultP = new ArrayList<>();

        // Each pair is one pass; the end lying further along the heading moves len_m along
        // favered_angle, and the other moves len_m the opposite way. For 180 the lower latitude
        // counts as ahead, for 0 or 360 the higher, below 180 the larger longitude, above 180 the
        // smaller.
        for (int i = 0; i < pList4.size() - 1; i += 2) {
            if (favered_angle == 180) {
                if (pList4.get(i).getLatLng().getLatitude() < pList4.get(i + 1).getLatLng().getLatitude()) {
                    resultP.add(calLocationByDistanceAndLocationAndDirection(favered_angle, pList4.get(i), len_m));
                    resultP.add(calLocationByDistanceAndLocationAndDirection(180 + favered_angle, pList4.get(i + 1), len_m));
                } else {
                    resultP.add(calLocationByDistanceAndLocationAndDirection(180 + favered_angle, pList4.get(i), len_m));
                    resultP.add(calLocationByDistanceAndLocationAndDirection(favered_angle, pList4.get(i + 1), len_m));
                }
            } else if (favered_angle == 0 || favered_angle == 360) {
                if (pList4.get(i).getLatLng().getLatitude() > pList4.get(i + 1).getLatLng().getLatitude()) {
                    resultP.add(calLocationByDistanceAndLocationAndDirection(favered_angle, pList4.get(i), len_m));
                    resultP.add(calLocationByDistanceAndLocationAndDirection(180 + favered_angle, pList4.get(i + 1), len_m));
                } else {
                    resultP.add(calLocationByDistanceAndLocationAndDirection(180 + favered_angle, pList4.get(i), len_m));
                    resultP.add(calLocationByDistanceAndLocationAndDirection(favered_angle, pList4.get(i + 1), len_m));
                }
            } else if (favered_angle < 180) {
                if (pList4.get(i).getLatLng().getLongitude() > pList4.get(i + 1).getLatLng().getLongitude()) {
                    resultP.add(calLocationByDistanceAndLocationAndDirection(favered_angle, pList4.get(i), len_m));
                    resultP.add(calLocationByDistanceAndLocationAndDirection(180 + favered_angle, pList4.get(i + 1), len_m));
                } else {
                    resultP.add(calLocationByDistanceAndLocationAndDirection(180 + favered_angle, pList4.get(i), len_m));
                    resultP.add(calLocationByDistanceAndLocationAndDirection(favered_angle, pList4.get(i + 1), len_m));
                }
            } else if (favered_angle > 180) {
                if (pList4.get(i).getLatLng().getLongitude() < pList4.get(i + 1).getLatLng().getLongitude()) {
                    resultP.add(calLocationByDistanceAndLocationAndDirection(favered_angle, pList4.get(i), len_m));
                    resultP.add(calLocationByDistanceAndLocationAndDirection(180 + favered_angle, pList4.get(i + 1), len_m));
                } else {
                    resultP.add(calLocationByDistanceAndLocationAndDirection(180 + favered_angle, pList4.get(i), len_m));
                    resultP.add(calLocationByDistanceAndLocationAndDirection(favered_angle, pList4.get(i + 1), len_m));
                }
            }
        }

        //还有 在头部和尾部 添加 偏离上一条和下一条航线的 拐点
        if (resultP.size() >= 4) {
            FunctionPoint pFirst1 = resultP.get(0);
            FunctionPoint pFirst2 = resultP.get(1);
            FunctionPoint pFirst3 = resultP.get(2);
            FunctionPoint pFirst4 = resultP.get(3);

            // These StraightLines register in the points' passMe lists and may nudge pFirst2,
            // pFirst1, pLast3 or pLast4 by an epsilon when a coordinate difference is zero.
            StraightLine fI = new StraightLine(pFirst3, pFirst2);
            StraightLine fII = new StraightLine(pFirst4, pFirst1);
            Float angle1 = fI.getRotate(pFirst3);
            Float angle2 = fII.getRotate(pFirst4);
            FunctionPoint pLast4 = resultP.get(resultP.size() - 2);
            FunctionPoint pLast3 = resultP.get(resultP.size() - 1);
            FunctionPoint pLast2 = resultP.get(resultP.size() - 3);
            FunctionPoint pLast1 = resultP.get(resultP.size() - 4);

            StraightLine lI = new StraightLine(pLast1, pLast3);
            StraightLine lII = new StraightLine(pLast2, pLast4);
            Float angle3 = lI.getRotate(pLast1);
            Float angle4 = lII.getRotate(pLast2);


            FunctionPoint resultF3 = calLocationByDistanceAndLocationAndDirection(angle2, pFirst1, realLen);
            FunctionPoint resultF4 = calLocationByDistanceAndLocationAndDirection(angle1, pFirst2, realLen);

            FunctionPoint resultL3 = calLocationByDistanceAndLocationAndDirection(angle3, pLast3, realLen);
            FunctionPoint resultL4 = calLocationByDistanceAndLocationAndDirection(angle4, pLast4, realLen);

            // Two inserts at index 0 leave resultF4 before resultF3.
            resultP.add(0, resultF3);
            resultP.add(0, resultF4);
            resultP.add(resultL3);
            resultP.add(resultL4);

        }

        return resultP;
    }

    /**
     * 根据最大的 b 差值 计算扫描线每次平移的 b 值，并记录实际航线间距 realLen
     *
     * @return 扫描线每次平移的 b 值
     */
    private double getRealLen(FunctionPoint mJoin, float favored_angle, double region_width, ScanLine scan) {
        mAreaMassif.len = region_width;
        double dis_ratio = getDisRatio(scan);
//        最大的水平 扫描线的段
        double max_deltaB = mAreaMassif.getMaxDeltaB(mJoin, favored_angle);
        // scan_count is how many passes of the requested width span max_deltaB.
        double scan_count = max_deltaB / (region_width * dis_ratio);

        float x;

        // The count is kept only if its fraction is at most 0.01 and its whole part is even;
        // otherwise 2 is added to an even whole part and 1 to an odd one, with the fraction kept,
        // so 4.5 becomes 6.5 and 5.3 becomes 6.3.
        if ((scan_count % 1.0 <= 0.01 && (int) scan_count % 2 == 0)) {
            x = (float) scan_count;
        } else {
            x = (float) scan_count + (((int) scan_count % 2 == 0) ? 2.0F : 1.0F);
        }

        // Since x is never below scan_count, the step is at most the requested width; width 10 m
        // and max_deltaB = 45·ratio give realB ≈ 6.92·ratio and realLen ≈ 6.92 m.
        double realB = max_deltaB / x;
        realLen = realB / dis_ratio;
        Log.i("CalcManager", "realB" + realB + "len" + region_width + "realLen" + realLen);
        return realB;
    }

    /**
     * Rounds half up on the decimal text of v, so round(2.345f, 2) gives 2.35; a negative scale is
     * caught like any other exception and yields 0.
     */
    public static float round(float v, int scale) {
        try {
            if (scale < 0) {
                throw new IllegalArgumentException(
                        "The scale must be a positive integer or zero，小数位数必须为正整数或零");
            }
            BigDecimal b=new BigDecimal(Float.toString(v));
            BigDecimal one = new BigDecimal("1");
            return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 注意 每次重新计算前 需要重设一下
     */
    private void scanWithCurrentDetaB(ScanLine scan, AreaMassif mAreaMassif, double lenScale, List<FunctionPoint> pList,String s) {
        // Intersects the current line with the area, then shifts and recurses until isScanFinished
        // reports the end, one stack frame per shift; pList is touched only through
        // isScanFinished.
        mAreaMassif.scanInterPoint(scan);
        //如果扫描未结束 就平移扫描线继续扫描
        if (!mAreaMassif.isScanFinished(pList)) {
            scan.trans(lenScale);
            scanWithCurrentDetaB(scan, mAreaMassif, lenScale, pList,"递归");
        }
    }

    /**
     * 开始计算航点
     *
     * @param join      作业开始点。
     * @param angle     航线角度。
     * @param spacing   航线间距。
     * @param len_m     航线两端向外延伸的距离。
     * @return 计算出来的航点。
     */
    public List<FunctionPoint> startCalculat(FunctionPoint join, float angle, double spacing, double len_m) {
        // angle is the heading in degrees and spacing the pass spacing in metres. The same
        // scan object is shifted by both steps.
        Log.e("获取二维航线的值", "distance=" + spacing + "===width=" + len_m);
        // getRealLen must run first: it fills realLen and measures on the unshifted line before
        // getFunctionPoints shifts it.
        ScanLine scan = new ScanLine(join, angle);
        double mRealLen = getRealLen(join, angle, spacing, scan);
        return getFunctionPoints(join, mRealLen, scan, angle, len_m, spacing);
    }


}
