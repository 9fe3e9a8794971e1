/*
 * Computes geometry for route planning: point-to-point distance, polygon area and a flight-time
 * label. CalculationArea collects the polygon vertices from RouteUtils and shows getArea's result
 * in square metres. CalculationTime loads the waypoints and speed into the shared static fields of
 * MissionUtils and formats the seconds from calMissionTime as mm:ss.
 */
package com.yt.ythyflylibrary.base.utils;

import android.location.Location;
import android.widget.TextView;

import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RouteCalculationUtils {

    // 每度对应的米数
    private static final double METERS_PER_DEGREE = 111319.49079327357;

    public RouteCalculationUtils(){

    }

    /**
     * 两点距离
     * @param latA
     * @param lonA
     * @param latB
     * @param lonB
     * @return
     */
    public static double GetDistance(double latA, double lonA, double latB, double lonB) {
        float[] results = new float[1];
        // Writes the distance in metres between the two points into results[0].
        Location.distanceBetween(latA, lonA, latB, lonB, results);
        return results[0];
    }

    /**
     *  获取面积
     * @param points
     * @return
     */
    public static BigDecimal getArea(List<com.mapbox.geojson.Point> points) {
        // Fewer than three vertices enclose no area, so 0 is returned.
        if(3>points.size()){
            return new BigDecimal(0);
        }
        double area = 0;
        int i;
        for (i = 0; i < points.size()-1; i++) {
            com.mapbox.geojson.Point p1 = points.get(i);
            com.mapbox.geojson.Point p2 = points.get(i+1);
            // Projects each vertex to metres, scaling x by the cosine of its latitude, and adds
            // the shoelace term x1*y2 - x2*y1. The block below adds the closing edge from the last
            // vertex back to the first.
            double x1 = p1.longitude() * METERS_PER_DEGREE * Math.cos(Math.toRadians(p1.latitude()));
            double y1 = p1.latitude() * METERS_PER_DEGREE;
            double x2 = p2.longitude() * METERS_PER_DEGREE * Math.cos(Math.toRadians(p2.latitude()));
            area += (x1 * p2.latitude() * METERS_PER_DEGREE - x2 * y1);
        }

        {
            com.mapbox.geojson.Point p1 = points.get(points.size() - 1);
            com.mapbox.geojson.Point p2 = points.get( 0);
            double x1 = p1.longitude() * METERS_PER_DEGREE * Math.cos(Math.toRadians(p1.latitude()));
            double y1 = p1.latitude() * METERS_PER_DEGREE;
            double x2 = p2.longitude() * METERS_PER_DEGREE * Math.cos(Math.toRadians(p2.latitude()));
            area += (x1 * p2.latitude() * METERS_PER_DEGREE - x2 * y1);
        }
        // Half the absolute sum is square metres, and dividing by 1000000 gives square kilometres;
        // a power-of-ten divisor lets this exact division always terminate.
        BigDecimal bigDecimal=new BigDecimal( Math.abs(area) * 0.5);
        return  bigDecimal.divide( new BigDecimal( 1000000 ) );
    }


    /**
     * 绘制航线面积
     * @param routeUtils
     */

    public void CalculationArea(  RouteUtils routeUtils, TextView tv_data){
        if(RouteUtils.mapCircularBeans!=null){
            List pin=new ArrayList<>();
            for (int i = 0; i < RouteUtils.mapCircularBeans.size(); i++) {
                // Only beans with circulartype 0 become vertices, in list order.
                if(RouteUtils.mapCircularBeans.get( i ).circulartype==0){
                    pin.add( RouteUtils.mapCircularBeans.get( i ).latLng );
                }
            }
            BigDecimal area = getArea( pin);
            tv_data.setText(String.format("%.0f",area.doubleValue()*1000000) + "m²");

        }

    }
    /**
     * 计算航线飞行时间
     * @param routeUtils
     */

    public void CalculationTime(  RouteUtils routeUtils, TextView tv_time,long speedok,float speedvelocity,int id, List<FunctionPoint> functionPoints){

        MissionUtils missionUtils = new MissionUtils();
        // Only speedok 1 or 2 updates the label. Writing mlist and missionSpeed replaces the
        // values MissionUtils shares with its battery monitor.
        if(speedok == 1 || speedok == 2){
            if(functionPoints!=null){
                missionUtils.mlist=functionPoints;
                missionUtils.missionSpeed=speedvelocity;
                //添加后计算
                float missionTime = MissionUtils.calMissionTime(speedvelocity, 0, 0, 0, id);


                int oh = (int) (missionTime / 60);//获得分钟数
                int oss = (int) (missionTime % 60);//获得秒数
                String fhh = oh + "";
                if (oh < 10)
                    fhh = "0" + fhh;
                String fss = oss + "";

                if (oss < 10)
                    fss = "0" + fss;
                tv_time.setText(""+fhh+":"+fss);
            }

        }
    }
}
