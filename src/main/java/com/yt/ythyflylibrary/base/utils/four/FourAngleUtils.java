/*
 * Picks four corner points of a polygon, one each below, right of, above and left of its
 * bounding-box centre, and returns each with an angle taken from its neighbouring boundary lines.
 * FourAngle filters the circulartype 0 entries of dif, chooses the candidates, maps each back to
 * its index in dif through points, and passes that index to angle. angle builds two StraightLines
 * from the entries two places before and after the corner. The result always has four entries in
 * the order below, right, above, left, and a side with no candidate falls back to index 0.
 */
package com.yt.ythyflylibrary.base.utils.four;

import android.util.Log;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.turf.TurfMeasurement;
import com.yt.ythyflylibrary.base.data.MapCircularBean;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.mapsetting.implBean.StraightLine;

import java.util.ArrayList;
import java.util.List;

public class FourAngleUtils {
    public List<FourAngleBeans> FourAngle(List<MapCircularBean> dif) {
        List<Point> points = new ArrayList<>();
        List<LatLng> bDif = new ArrayList<>();
        for (int i = 0; i < dif.size(); i++) {
            // Only circulartype 0 entries take part; their coordinates are copied unchanged so
            // points can later match them back by exact equality.
            if (dif.get(i).circulartype == 0) {
                points.add(Point.fromLngLat(dif.get(i).latLng.longitude(), dif.get(i).latLng.latitude()));
                bDif.add(new LatLng(dif.get(i).latLng.latitude(), dif.get(i).latLng.longitude()));
            }
        }

        //获取地图的中心点
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : bDif) {
            boundsBuilder.include(latLng);
        }
        LatLngBounds latLngBounds = boundsBuilder.build();
        List<Point> below = new ArrayList<>();
        List<Point> right = new ArrayList<>();
        List<Point> above = new ArrayList<>();
        List<Point> left = new ArrayList<>();
        List<Point> pa = new ArrayList<>();
        // Centre of the bounding box of those points, not their average, so one far-out point
        // shifts it.
        LatLng latLng = latLngBounds.getCenter();
        // When the first below-centre or above-centre point is found it moves into its side list
        // and pa, and i = -1 restarts the scan at 0 because removal shifts later indices. A point
        // exactly on the centre latitude goes to neither side. E.g. latitudes 1, 3, 2 around
        // centre 2: 1 goes below, the scan restarts, 3 goes above, and 2 stays in points.
        for (int i = 0; i < points.size(); i++) {
            //点a的纬度-中心点的纬度<0
            if (points.get(i).latitude() - latLng.getLatitude() < 0) {
                if (below.size() == 0) {
                    //将点放到below集合中
                    below.add(points.get(i));
                    //将此点存入pa集合中
                    pa.add(points.get(i));
                    //然后将此点在points中删除
                    points.remove(i);
                    //重新一轮循环
                    i = -1;
                    continue;
                }
            }
            if (points.get(i).latitude() - latLng.getLatitude() > 0) {
                if (above.size() == 0) {
                    above.add(points.get(i));
                    pa.add(points.get(i));
                    points.remove(i);
                    i = -1;
                    continue;
                }
            }
        }
        // The east and west picks come only from points left after the below and above picks;
        // nothing is removed here, so only the first match on each side is kept.
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).longitude() - latLng.getLongitude() > 0) {
                if (right.size() == 0) {
                    right.add(points.get(i));
                }
            } else if (points.get(i).longitude() - latLng.getLongitude() < 0) {
                if (left.size() == 0) {
                    left.add(points.get(i));
                }
            }
        }
        MaxLng(below);
        MaxLng(right);
        MaxLng(above);
        MaxLng(left);
        // Maps each chosen point back to its index in dif. An empty side list gives 0.
        int a1 = points(below, 0, dif);

        int a2 = points(right, 0, dif);

        int a3 = points(above, 0, dif);

        int a4 = points(left, 0, dif);

        FourAngleBeans o1 = angle(a1, dif, 1);
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(20000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        FourAngleBeans o2 = angle(a2, dif, 2);
        Thread thread2 = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(20000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread2.start();
        FourAngleBeans o3 = angle(a3, dif, 3);
        Thread thread3 = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(20000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread3.start();
        FourAngleBeans o4 = angle(a4, dif, 4);
        List<FourAngleBeans> angleBeans = new ArrayList<>();
        angleBeans.add(o1);
        angleBeans.add(o2);
        angleBeans.add(o3);
        angleBeans.add(o4);
        Log.e("FourAngleUtils", angleBeans.toString() + "angle");
        return angleBeans;
    }

    /**
     * Returns the index i of the adjacent pair (i, i+1) with the greatest Turf distance in metres;
     * a list of zero or one points gives 0, as does one whose first pair is the longest.
     */
    public int MaxLng(List<Point> list) {
        double max = -9999;
        int maxIndex = 0;
        for (int i = 0; i < list.size() - 1; i++) {
            //判断相邻两点的距离是否比最大的大
            Point p1 = Point.fromLngLat(list.get(i).longitude(), list.get(i).latitude());
            Point p2 = Point.fromLngLat(list.get(i + 1).longitude(), list.get(i + 1).latitude());
            double dis = TurfMeasurement.distance(p1, p2, "metres");
            if (dis > max) {
                max = dis;
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    /**
     * Neighbours are read two positions away in dif, wrapping from 0 to dif.size() - 2 and from
     * dif.size() - 2 to 0; the last branch needs 2 <= p1 <= dif.size() - 3 or an index falls
     * outside dif. E.g. with 8 entries, p1 0 uses 2 and 6, p1 6 uses 0 and 4, p1 4 uses 6 and 2.
     */
    public FourAngleBeans angle(int p1, List<MapCircularBean> dif, int i) {
        FunctionPoint functionPoint = null;
        FunctionPoint functionPoint1 = null;
        FunctionPoint functionPoint2 = null;
        if (p1 == 0) {
            functionPoint = new FunctionPoint(dif.get(0).latLng.latitude(), dif.get(0).latLng.longitude());

            functionPoint1 = new FunctionPoint(dif.get(2).latLng.latitude(), dif.get(2).latLng.longitude());
            functionPoint2 = new FunctionPoint(dif.get(dif.size() - 2).latLng.latitude(), dif.get(dif.size() - 2).latLng.longitude());
        } else if (p1 == (dif.size() - 2)) {
            functionPoint = new FunctionPoint(dif.get(p1).latLng.latitude(), dif.get(p1).latLng.longitude());
            functionPoint1 = new FunctionPoint(dif.get(0).latLng.latitude(), dif.get(0).latLng.longitude());
            functionPoint2 = new FunctionPoint(dif.get(p1 - 2).latLng.latitude(), dif.get(p1 - 2).latLng.longitude());
        } else {
            functionPoint = new FunctionPoint(dif.get(p1).latLng.latitude(), dif.get(p1).latLng.longitude());
            functionPoint1 = new FunctionPoint(dif.get(p1 + 2).latLng.latitude(), dif.get(p1 + 2).latLng.longitude());
            functionPoint2 = new FunctionPoint(dif.get(p1 - 2).latLng.latitude(), dif.get(p1 - 2).latLng.longitude());
        }
        StraightLine escapeLine1 = new StraightLine(functionPoint, functionPoint2);
        functionPoint.addFuction(escapeLine1);
        StraightLine escapeLine2 = new StraightLine(functionPoint, functionPoint1);
        functionPoint.addFuction(escapeLine2);
        // The angle comes from the first getPassMe() entry alone.
        StraightLine escapeLine3 = functionPoint.getPassMe().get(0);
        return new FourAngleBeans(functionPoint, escapeLine3.getRotate(functionPoint));
    }

    /**
     * Returns the first circulartype 0 index whose coordinates match exactly. Exact equality holds
     * because the points were copied from these same values. No match, or no point at p1, returns
     * 0, the same as a match at index 0.
     */
    public int points(List<Point> aList, int p1, List<MapCircularBean> dif) {
        int a = 0;
        if (p1 >= aList.size()) {
            return a;
        }
        for (int i = 0; i < dif.size(); i++) {
            if (dif.get(i).circulartype == 0) {
                if (aList.get(p1).latitude() == dif.get(i).latLng.latitude() && aList.get(p1).longitude() == dif.get(i).latLng.longitude()) {
                    a = i;
                    break;
                }
            }
        }
        return a;
    }
}
