/*
 * Builds a survey area on a Mapbox style and turns it into a drone waypoint route. Initroute draws
 * a panorama marker, or a rectangle or supplied outline through DrawRange, which fills the static
 * mapCircularBeans list with corners interleaved with edge midpoints. The touch handlers MoveSpot,
 * SpotLocation and SpotLocationM rewrite that list, redraw the layers and call ResetData, which
 * rebuilds the midpoints and, unless fly is 3, calls updateFlightLine. updateFlightLine runs a
 * waypoint calculation over the corners, adding orbit points in surround mode, keeps the result in
 * the static functionPoints and draws it. The chosen heading goes to Constants.angle and the area
 * waypoint count goes to SPUtils.
 */
package com.yt.ythyflylibrary.base.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import com.blankj.utilcode.util.SPUtils;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.data.MapCircularBean;
import com.yt.ythyflylibrary.base.kml.Coordinate;
import com.yt.ythyflylibrary.base.mapsetting.LineWeightUtil;
import com.yt.ythyflylibrary.base.mapsetting.implBean.AreaMassif;
import com.yt.ythyflylibrary.base.mapsetting.implBean.CalculationManager;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.mapsetting.implBean.StraightLine;
import com.yt.ythyflylibrary.base.surround.FlyMode;
import com.yt.ythyflylibrary.base.surround.FunPoint;
import com.yt.ythyflylibrary.base.surround.SurroundConfig;
import com.yt.ythyflylibrary.base.surround.SurroundFlyRouteManager;
import com.yt.ythyflylibrary.base.utils.virtualsticks.ConversionUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Area state is split: the bean, waypoint and orbit-centre lists are static and shared by every
 * instance, while routeCoordinates and style belong to one instance.
 */
public class RouteUtils {

    /**
     * Holds corners (circulartype 0) at even indices and midpoints (circulartype 1) at odd
     * indices, e.g. [c0, m0, c1, m1, c2, m2, c3, m3] for a rectangle; getFunctionPointArray and
     * the route code rely on this layout.
     */
    public static List<MapCircularBean> mapCircularBeans = new ArrayList<>();
    /**
     * Last computed route; reassigned by updateLine and both updateFlightLine_ methods, and null
     * when the calculation returns null.
     */
    public static List<FunctionPoint> functionPoints;
    /**
     * Orbit centres from the last surround calculation; each is expanded into a ring of waypoints.
     */
    public static List<FunPoint> locations;
    private float neardistance;
    private int position;
    /**
     * Closed ring of corner points (last equals first) used for redrawing the outline.
     */
    private List<Point> routeCoordinates = new ArrayList<>();
    private Style style;

    /**
     * 获取 距离信息
     */
    public static List<Double> getLegDistances(List<Point> coordinates) {
        // Holds one distance per consecutive pair, so n points give n - 1 entries; an empty or
        // one-point list gives an empty list.
        List<Double> doubleList = new ArrayList<>();
        for (int i = 0; i < coordinates.size() - 1; i++) {
            coordinates.get(i).latitude();
            coordinates.get(i).longitude();
            double v;
            DecimalFormat df;
            if (i == coordinates.size() - 1) {
                v = RouteCalculationUtils.GetDistance(coordinates.get(coordinates.size() - 1).latitude(), coordinates.get(coordinates.size() - 1).longitude(), coordinates.get(0).latitude(), coordinates.get(0).longitude());
                df = new DecimalFormat("#.0");
            } else {
                v = RouteCalculationUtils.GetDistance(coordinates.get(i).latitude(), coordinates.get(i).longitude(), coordinates.get(i + 1).latitude(), coordinates.get(i + 1).longitude());
                df = new DecimalFormat("#.0");
            }
            // Locale.ROOT keeps '.' as the decimal separator; with a comma locale the
            // Double.valueOf below would throw NumberFormatException.
            df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
            // Rounds to one decimal by formatting and parsing back, e.g. 123.46 becomes "123.5"
            // and then 123.5; values under 1 format without a leading zero such as ".5", which
            // still parses.
            doubleList.add(Double.valueOf(df.format(v)));
        }
        return doubleList;
    }

    /**
     * 获取 功能点数据，利用此方法
     */
    private FunctionPoint[] getFunctionPointArray() {
        // Takes only the even-index corners: with 8 beans the array has 4 slots filled from
        // indices 0, 2, 4 and 6; with 7 beans it has 3 slots from 0, 2 and 4.
        FunctionPoint[] array = new FunctionPoint[RouteUtils.mapCircularBeans.size() / 2];
        for (int i = 0; i < RouteUtils.mapCircularBeans.size() - 1; i = i + 2) {
            FunctionPoint point = new FunctionPoint(RouteUtils.mapCircularBeans.get(i).getLatLng().latitude(), RouteUtils.mapCircularBeans.get(i).getLatLng().longitude());
            array[i / 2] = point;
        }
        return array;
    }

    /**
     * 航线显示（隐藏状态）
     */
    private void show3DLine(List<FunctionPoint> functionPoints, Style mapboxMap, Context mContext, String layerId, String color) {
        // Fewer than two points cannot form a line, so nothing is drawn.
        if (functionPoints.size() < 2) {
            return;
        }
        // 画线
        List<Point> pointList = new ArrayList<>();
        List<Point> pointList2 = new ArrayList<>();
        for (FunctionPoint functionPoint : functionPoints) {
            pointList.add(Point.fromLngLat(functionPoint.getLatLng().getLongitude(), functionPoint.getLatLng().getLatitude()));
        }
        // Drawn with visibility "none", so the line and icons exist in the given layer but stay
        // hidden until that layer is shown.
        MapUtils.DrawRouteLine(pointList, mapboxMap, layerId, color, "none");

        //添加航点坐标
        for (int i = 0; i < functionPoints.size(); i++) {
            Point point = Point.fromLngLat(functionPoints.get(i).getLatLng().getLongitude(), functionPoints.get(i).getLatLng().getLatitude());
            if (i == 0) {
                pointList2.clear();
                pointList2.add(point);
                MapUtils.DrawIcon(point, mapboxMap, mContext, layerId, "none");
            } else if (i == functionPoints.size() - 1) {
                pointList2.clear();
                pointList2.add(point);
                MapUtils.DrawEndIcon(point, mapboxMap, mContext, layerId, "none");
            }
        }
    }

    /**
     * 航线规划 航点时 航线显示
     */
    private void showLine(List<FunctionPoint> functionPoints, Style mapboxMap, Context mContext) {
        if (functionPoints.size() < 2) {
            return;
        }
        Log.e("routedebug", functionPoints.toString());
        // 画线
        List<Point> pointList = new ArrayList<>();
        List<Point> pointList2 = new ArrayList<>();
        for (FunctionPoint functionPoint : functionPoints) {
            pointList.add(Point.fromLngLat(functionPoint.getLatLng().getLongitude(), functionPoint.getLatLng().getLatitude()));
        }
        // Uses the fixed layer id "a" in blue, visible; showLine1 draws into the same id with a
        // red line through DrawRouteLine1.
        MapUtils.DrawRouteLine(pointList, mapboxMap, "a", "#0093FF","visible");

        //添加航点坐标
        for (int i = 0; i < functionPoints.size(); i++) {
            Point point = Point.fromLngLat(functionPoints.get(i).getLatLng().getLongitude(), functionPoints.get(i).getLatLng().getLatitude());
            if (i == 0) {
                pointList2.clear();
                pointList2.add(point);
                MapUtils.DrawIcon(point, mapboxMap, mContext, "a","visible");
            }else if (i == functionPoints.size() - 1) {
                pointList2.clear();
                pointList2.add(point);
                MapUtils.DrawEndIcon(point, mapboxMap, mContext, "a","visible");
            }
        }
    }

    private void showLine1(List<FunctionPoint> functionPoints, Style mapboxMap, Context mContext) {
        if (functionPoints.size() < 2) {
            return;
        }
        Log.e("routedebug", functionPoints.toString());
        // 画线
        List<Point> pointList = new ArrayList<>();
        List<Point> pointList2 = new ArrayList<>();
        for (FunctionPoint functionPoint : functionPoints) {
            pointList.add(Point.fromLngLat(functionPoint.getLatLng().getLongitude(), functionPoint.getLatLng().getLatitude()));
        }
        MapUtils.DrawRouteLine1(pointList, mapboxMap, "a", "#D81B60","visible");

        //添加航点坐标
        for (int i = 0; i < functionPoints.size(); i++) {
            Point point = Point.fromLngLat(functionPoints.get(i).getLatLng().getLongitude(), functionPoints.get(i).getLatLng().getLatitude());
            if (i == 0) {
                pointList2.clear();
                pointList2.add(point);
                MapUtils.DrawIcon(point, mapboxMap, mContext, "a","visible");
            }else if (i == functionPoints.size() - 1) {
                pointList2.clear();
                pointList2.add(point);
                MapUtils.DrawEndIcon(point, mapboxMap, mContext, "a","visible");
            }
        }
    }



    /**
     * 航线更新算法  航线更新
     */
    private void updateFlightLine_LinePoint(int inteval, double height, double px_ratio, Style mapboxMap, Context mContext, long type) {
        // The area polygon is built from the corner beans only, midpoints excluded.
        AreaMassif areaMassif = new AreaMassif(this.getFunctionPointArray());
        CalculationManager calculationManager = new CalculationManager(areaMassif);

        // Needs at least three beans: index 0 is the first corner, index 2 the next corner and
        // size - 2 the corner before it, given the interleaved layout.
        FunctionPoint startPoint = new FunctionPoint(RouteUtils.mapCircularBeans.get(0).latLng.latitude(), RouteUtils.mapCircularBeans.get(0).latLng.longitude());
        FunctionPoint endPoint_1 = new FunctionPoint(RouteUtils.mapCircularBeans.get(2).latLng.latitude(), RouteUtils.mapCircularBeans.get(2).latLng.longitude());

        // 起始点 前一个点 方向
        FunctionPoint endPoint_2 = new FunctionPoint(RouteUtils.mapCircularBeans.get(RouteUtils.mapCircularBeans.size() - 2).getLatLng().latitude(), RouteUtils.mapCircularBeans.get(RouteUtils.mapCircularBeans.size() - 2).getLatLng().longitude());
        startPoint.addFuction(new StraightLine(startPoint, endPoint_2));
        startPoint.addFuction(new StraightLine(startPoint, endPoint_1));

        StraightLine chooseLine = null;
        List functions = startPoint.getPassMe();
        // Picks the longer of the two edges meeting at the first corner; on a tie the second added
        // line wins. For a 200 by 100 rectangle the 200-long edge sets the heading.
        if (((StraightLine) functions.get(0)).getLineDistance() > ((StraightLine) functions.get(1)).getLineDistance()) {
            chooseLine = (StraightLine) functions.get(0);
        } else {
            chooseLine = (StraightLine) functions.get(1);
        }
        float angle = chooseLine.getRotate(startPoint);//方向
        // The heading is published globally so other code can read the angle used for this route.
        Constants.angle = angle;
        Log.e("startpoint   ==", "flyheight=" + height + "px_ratio=" + px_ratio + "Constants.focal" + Constants.focal + "Constants.cameraWidth" + Constants.cameraWidth + "Constants.wccd" + Constants.wccd);
        // Converts flight height, overlap ratio and the camera constants into the line spacing
        // passed to startCalculat.
        double mDegree = LineWeightUtil.getPxLen(height, px_ratio, Constants.focal, Constants.cameraWidth, Constants.wccd);
        Log.e("routedebug", (int) angle + "mDegree" + mDegree);

        List<FunctionPoint> fps = calculationManager.startCalculat(startPoint, angle, mDegree, inteval);
        // Stored even when null, so callers of functionPoints must check for null.
        functionPoints = fps;
        if(fps!=null) {
            showLine(fps, mapboxMap, mContext);
        }
    }

    /**
     * 航线更新算法 环绕
     */
    private void updateFlightLine_Surround(int inteval, double height, double px_ratio, Style mapboxMap, Context mContext, long type) {
        // Repeats the area calculation from updateFlightLine_LinePoint, then adds orbit rings.
        Log.e("获取的航线数据","距离="+inteval + "飞行高度"+height+ "重叠率px_ratio"+px_ratio);
        AreaMassif areaMassif = new AreaMassif(getFunctionPointArray());
        CalculationManager calculationManager = new CalculationManager(areaMassif);

        FunctionPoint startPoint = new FunctionPoint(RouteUtils.mapCircularBeans.get(0).latLng.latitude(), RouteUtils.mapCircularBeans.get(0).latLng.longitude());
        FunctionPoint endPoint_1 = new FunctionPoint(RouteUtils.mapCircularBeans.get(2).latLng.latitude(), RouteUtils.mapCircularBeans.get(2).latLng.longitude());

        // 起始点 前一个点 方向
        FunctionPoint endPoint_2 = new FunctionPoint(RouteUtils.mapCircularBeans.get(RouteUtils.mapCircularBeans.size() - 2).getLatLng().latitude(), RouteUtils.mapCircularBeans.get(RouteUtils.mapCircularBeans.size() - 2).getLatLng().longitude());
        startPoint.addFuction(new StraightLine(startPoint, endPoint_2));
        startPoint.addFuction(new StraightLine(startPoint, endPoint_1));

        StraightLine chooseLine = null;
        List functions = startPoint.getPassMe();
        if (((StraightLine) functions.get(0)).getLineDistance() > ((StraightLine) functions.get(1)).getLineDistance()) {
            chooseLine = (StraightLine) functions.get(0);
        } else {
            chooseLine = (StraightLine) functions.get(1);
        }
        float angle = chooseLine.getRotate(startPoint);//方向
        Constants.angle = angle;
        // Unlike the waypoint mode, the spacing here uses a fixed 0.7 overlap rather than
        // px_ratio.
        double mDegree = LineWeightUtil.getPxLen(height, 0.7, Constants.focal, Constants.cameraWidth, Constants.wccd);
        functionPoints = calculationManager.startCalculat(startPoint, angle, mDegree, inteval);
        if (functionPoints == null) {
            return;
        }
        Log.e("routedebug11111111", "" + functionPoints.size());
        // Saves how many area waypoints come before the orbit points appended below, so the two
        // parts can be told apart later.
        SPUtils.getInstance().put("functionsize",functionPoints.size());

        SurroundFlyRouteManager surroundFlyRouteManager = new SurroundFlyRouteManager();
        List<Point> pointList = new ArrayList<>();
        // All beans, midpoints included, are passed as the outline for finding orbit centres.
        for(MapCircularBean mapCircularBean : RouteUtils.mapCircularBeans){
            pointList.add(mapCircularBean.latLng);  //围绕点集合
        }
        int distance = SurroundConfig.getSurroundRadius(height,px_ratio);//环绕半径
        locations = surroundFlyRouteManager.startCalculation(pointList,distance,height,30, mapboxMap,px_ratio);//功能点算法
        if(locations==null){
            return;
        }
        // Splits a full circle into SURROUND_ACQUISITION_RATE equal steps; with a rate of 4 each
        // step is 90 degrees.
        float item = 360f/SurroundConfig.SURROUND_ACQUISITION_RATE;//旋转 (360/采集率) 度
        for (int i = 0; i < locations.size(); i++) {
            FunPoint funPoint = locations.get(i);
            // Flag 0 walks the ring the other way: with a rate of 4 forward bearings are 180, 270,
            // 360, 450 and reverse ones 540, 450, 360, 270, so both start due south (180 and 540
            // point the same way) but circle in opposite directions.
            if(funPoint.getIndexFlag() == 0){//逆序采集
                for (int j = SurroundConfig.SURROUND_ACQUISITION_RATE; j > 0; j--) {
                    // Each ring point lies at the orbit radius from its centre at that bearing.
                    FunctionPoint point = MapCommonUtils.calLocationByDistanceAndLocationAndDirection(180f + j * item, funPoint.getPoint().longitude(), funPoint.getPoint().latitude(), distance);
                    functionPoints.add(point);
                }
            }else{
                for (int j = 0; j < SurroundConfig.SURROUND_ACQUISITION_RATE; j++) {
                    FunctionPoint point = MapCommonUtils.calLocationByDistanceAndLocationAndDirection(180f + j * item, funPoint.getPoint().longitude(), funPoint.getPoint().latitude(), distance);
                    functionPoints.add(point);
                }
            }

        }
        Log.e("routedebug222222",functionPoints.size()+"");
        showLine(functionPoints, mapboxMap, mContext);
    }

    /**
     * Expects spotSquare as a closed ring whose last point repeats the first; that last point is
     * skipped when building beans.
     */
    public void DrawRange(List<Point> spotSquare, Style mapboxMap, float radius, float lineradius, float linewidth, long fly, Context mContext, MapboxMap map) {
        // Panorama mode (6) marks only the first point and leaves mapCircularBeans untouched.
        if (fly == 6) {
            Constants.latLng = new LatLng(spotSquare.get(0).latitude(), spotSquare.get(0).longitude());
            MapUtils.DrawPanoramaIcon(spotSquare.get(0), mapboxMap, mContext, map);
        } else {
            // 画线
            MapUtils.DrawLine(spotSquare, mapboxMap, linewidth);
            // Rebuilds the shared bean list from scratch, corners first, midpoints inserted below.
            mapCircularBeans.clear();
            for (int i = 0; i < spotSquare.size() - 1; i++) {
                MapCircularBean mapCircularBean = new MapCircularBean(spotSquare.get(i), 0);
                mapCircularBeans.add(mapCircularBean);
            }

            if (fly == 3) {
                // 画标记点
                MapUtils.DrawRouteSpotIcon(spotSquare, mapboxMap, mContext);
            } else {
                // 画圆点
                MapUtils.DrawCircle(spotSquare, mapboxMap, radius);
            }

            // 画二级标记点
            List<Point> list = MapUtils.getLineCenterLatlng(spotSquare);
            for (int i = 0; i < list.size(); i++) {
                MapCircularBean c = new MapCircularBean(list.get(i), 1);
                // Inserting at i * 2 + 1 interleaves: [c0,c1,c2,c3] becomes [c0,m0,c1,c2,c3], then
                // [c0,m0,c1,m1,c2,c3], and so on until m3 is appended at the end.
                mapCircularBeans.add(i * 2 + 1, c);
            }
            MapUtils.DrawSmallCircle(list, mapboxMap, lineradius);
        }

    }

    /**
     * 根据面积，旋转角度，获取经纬度点
     *
     * @param points 功能点
     * @param angle  旋转角度
     * @param area   面积
     * @return
     */
    public List<FunctionPoint> FunctionPointSize(List<FunctionPoint> points, int angle, int area) {
        // Moves each point by area in direction angle and keeps its attached functions; getX() is
        // read as latitude and getY() as longitude.
        List<FunctionPoint> fanxprints = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            LatLng point = MapCommonUtils.calLocationByDistanceAndLocationAndDirection(angle, new LatLng(points.get(i).getX(), points.get(i).getY()), area);
            fanxprints.add(new FunctionPoint(point.getLatitude(), point.getLongitude(), points.get(i).getPassMe()));
        }
        return fanxprints;
    }

    public void Initroute(Context context, MapboxMap mapboxMap, Style style, LatLng latLng, long fly, List<Coordinate> tops) {
        this.style = style;
        // Defaults for a new area; an edited area from tops uses an interval of 25 instead.
        int inteval = 10;
        double height =100;
        double px_ration= 0.7;
        //根据是否有数据判断，重新编辑标记还是新标记
        if (tops == null) {
            // A null tops means a new area centred on latLng; otherwise the stored outline is
            // redrawn.
            Constants.latLng = latLng;
            //绘制覆盖范围（四个点和四条线）
            if (fly == 6) {
                //全景拍摄
                MapUtils.DrawPanoramaIcon(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()), style, context, mapboxMap);
                return;
            } else {
                //获取边界线上四个点的位置
                routeCoordinates.clear();
                // The size strings must hold whole numbers, otherwise Integer.parseInt throws
                // NumberFormatException.
                double textLong = Integer.parseInt(Constants.textLong);
                double textWint = Integer.parseInt(Constants.textWint);
                //计算出和中间点四个方向的距离
                LatLng left = ConversionUtils.CalculationCoordinate(-90.0, latLng, textLong / 2);
                LatLng right = ConversionUtils.CalculationCoordinate(90.0, latLng, textLong / 2);
                LatLng l_up = ConversionUtils.CalculationCoordinate(0.0, left, textWint / 2);
                LatLng l_down = ConversionUtils.CalculationCoordinate(180.0, left, textWint / 2);
                LatLng r_up = ConversionUtils.CalculationCoordinate(0.0, right, textWint / 2);
                LatLng r_down = ConversionUtils.CalculationCoordinate(180.0, right, textWint / 2);
                // Corners run l_up, r_up, r_down, l_down and repeat l_up to close the ring
                // DrawRange expects.
                routeCoordinates.add(Point.fromLngLat(l_up.getLongitude(), l_up.getLatitude()));
                routeCoordinates.add(Point.fromLngLat(r_up.getLongitude(), r_up.getLatitude()));
                routeCoordinates.add(Point.fromLngLat(r_down.getLongitude(), r_down.getLatitude()));
                routeCoordinates.add(Point.fromLngLat(l_down.getLongitude(), l_down.getLatitude()));
                routeCoordinates.add(Point.fromLngLat(l_up.getLongitude(), l_up.getLatitude()));

                DrawRange(routeCoordinates, style, 10, 8, 5, fly, context, mapboxMap);
                // Mode 3 shows only the outline and markers, with no computed route.
                if (fly == 3) {
                    return;
                }
            }
        }else {
            if (tops.size() > 0) {

                for (int i = 0; i < tops.size(); i++) {
                    // Each stored coordinate's X becomes longitude and Y latitude; the list should
                    // close on its first point, as DrawRange drops the last one.
                    routeCoordinates.add(Point.fromLngLat(tops.get(i).getX(), tops.get(i).getY()));
                }
            }
            Log.e("routedebug", "23232323");
            DrawRange(routeCoordinates, style, 10, 8, 5, fly, context, mapboxMap);
            if (fly == 3) {
                return;
            }
            //如果推荐值不满意，可以修改为其他
            inteval = 25;
        }
        updateFlightLine(inteval, height,  px_ration, style, context, fly);
    }


    public void MoveSpot(Style style, MapboxMap map, int action, int postion, MotionEvent event, Context context, int inteval, int height, double px_ratio, long fly) {
        // Touch pixels are truncated to whole pixels before conversion to a map coordinate.
        LatLng projection = map.getProjection().fromScreenLocation(new PointF((int) event.getX(), (int) event.getY()));
        //根据不同的类型，操作不同的方法
        switch (action) {
            // Actions 0 and 1 move a single bean, action 3 moves the whole area, and action 2 does
            // nothing.
            case 0:
                SpotLocation(postion, projection, 1, style, context, inteval, height, px_ratio, fly);
                break;
            case 1:
                SpotLocation(postion, projection, 0, style, context, inteval, height, px_ratio, fly);
                break;
            case 2:

                break;
            case 3:
                SpotLocationM(postion, projection, 3, style, context, inteval, height, px_ratio, fly);
                break;
            default:
                break;
        }
    }

    public void ResetData(List<Point> routeCoordinates, Style style, Context context, int inteval, int height, double px_ratio, long fly) {

        //重新绘制航线
        for (int i = mapCircularBeans.size() - 1; i >= 0; i--) {
            if (mapCircularBeans.get(i).circulartype == 1) {
                mapCircularBeans.remove(i);
            }
        }
        // Midpoints are recomputed from the new corner ring and interleaved as in DrawRange.
        List<Point> list = MapUtils.getLineCenterLatlng(routeCoordinates);
        for (int i = 0; i < list.size(); i++) {
            MapCircularBean c = new MapCircularBean(list.get(i), 1);
            mapCircularBeans.add(i * 2 + 1, c);
        }
        if (fly != 3) {
            //更新拍摄点信息
            updateFlightLine(inteval, height, px_ratio, style, context, fly);
        }
    }


    /**
     * 修改区域内 点位置 方法
     */
    public void SpotLocation(int postion, LatLng projection, long type, Style style, Context context, int inteval, int height, double px_ratio, long fly) {
        // Throws IndexOutOfBoundsException if postion is outside the bean list.
        RouteUtils.mapCircularBeans.remove(postion);

        this.position = postion;
        // The moved bean is always stored as a corner, so dragging a midpoint adds a vertex:
        // moving index 1 of [c0,m0,c1,...] yields corners c0, new point, c1, c2, c3.
        RouteUtils.mapCircularBeans.add(postion, new MapCircularBean(Point.fromLngLat(projection.getLongitude(), projection.getLatitude()), 0));

        routeCoordinates.clear();
        for (int i = 0; i < RouteUtils.mapCircularBeans.size(); i++) {
            if (RouteUtils.mapCircularBeans.get(i).circulartype == 0) {
                routeCoordinates.add(RouteUtils.mapCircularBeans.get(i).latLng);
            }
        }

        // Closes the ring by repeating the first corner, as UpdateDrawLine and ResetData expect.
        routeCoordinates.add(routeCoordinates.get(0));
        MapUtils.UpdateDrawLine(routeCoordinates, style);
        // Must run before the midpoints are collected below, since it rebuilds them for the new
        // corner list.
        ResetData(routeCoordinates, style, context, inteval, height, px_ratio, fly);
        Log.e("获取的值1111 ==",inteval+"===="+height+"===="+px_ratio+"===="+fly);
        // 画二级标记点
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < RouteUtils.mapCircularBeans.size(); i++) {
            if (RouteUtils.mapCircularBeans.get(i).circulartype == 1) {
                points.add(RouteUtils.mapCircularBeans.get(i).latLng);
            }
        }
        MapUtils.UpdateDrawSmallCircle(points, style);

        if (fly == 3) {
            // 画标记点
            MapUtils.DrawRouteSpotIcon(routeCoordinates, style, context);
        } else {
            // 画圆点
            MapUtils.UpdateDrawCircle(routeCoordinates, style);
        }
    }

    public void SpotLocationM(int postion, LatLng projection, long type, Style style, Context context, int inteval, int height, double px_ratio, long fly) {

        // Out-of-range positions are ignored here rather than throwing.
        if (postion >= 0 && postion < RouteUtils.mapCircularBeans.size()) {
            // 计算触控点和得到的点之间的偏移量
            double pdiffx = 0;
            double pdiffy = 0;
            // 旧的控制点
            Point pPoint = RouteUtils.mapCircularBeans.get(postion).latLng;
            // The offset is taken in degrees: grabbing a point at (30.000, 120.000) and dropping
            // it at (30.001, 120.002) gives 0.001 latitude and 0.002 longitude.
            pdiffx = projection.getLongitude() - pPoint.longitude();
            pdiffy = projection.getLatitude() - pPoint.latitude();

            // 根据偏移量得到所有的新的点经纬度，并且把老的点一次替换掉
            for (int i = 0; i < RouteUtils.mapCircularBeans.size(); i++) {
                // 旧的点
                Point oldPoint = RouteUtils.mapCircularBeans.get(i).latLng;

                // 实际的点
                projection = new LatLng(oldPoint.latitude() + pdiffy, oldPoint.longitude() + pdiffx);

                // 替换掉以后新的集合
                RouteUtils.mapCircularBeans.set(i, new MapCircularBean(Point.fromLngLat(projection.getLongitude(), projection.getLatitude()),
                        RouteUtils.mapCircularBeans.get(i).circulartype));
            }

            routeCoordinates.clear();
            for (MapCircularBean mapCircularBean : RouteUtils.mapCircularBeans) {
                if (mapCircularBean.circulartype == 0) {
                    routeCoordinates.add(mapCircularBean.latLng);
                }
            }
            routeCoordinates.add(routeCoordinates.get(0));
            MapUtils.UpdateDrawLine(routeCoordinates, style);
            // Recomputes midpoints and, unless fly is 3, the route for the shifted area.
            ResetData(routeCoordinates, style, context, inteval, height, px_ratio, fly);
            Log.e("获取的值2222 ==",inteval+"===="+height+"===="+px_ratio+"===="+fly);
            // 画二级标记点
            List<Point> points = new ArrayList<>();
            for (MapCircularBean mapCircularBean : RouteUtils.mapCircularBeans) {
                if (mapCircularBean.circulartype == 1) {
                    points.add(mapCircularBean.latLng);
                }
            }
            MapUtils.UpdateDrawSmallCircle(points, style);
            if (fly == 3) {
                // 画标记点
                MapUtils.DrawRouteSpotIcon(routeCoordinates, style, context);
            } else {
                // 画圆点
                MapUtils.UpdateDrawCircle(routeCoordinates, style);
            }
        }
    }

    /**
     * 设置 区域 属性
     */
    public void UpdateDrawRange(List<Point> routeCoordinates, Style mapboxMap, float radius, float lineradius, float linewidth, long fly, Context mContext) {
        // 画线
        MapUtils.UpdateDrawLine(routeCoordinates, mapboxMap);
        // Same bean rebuild as DrawRange, but updates existing layers instead of adding new ones
        // and does not recompute the route.
        mapCircularBeans.clear();
        for (int i = 0; i < routeCoordinates.size() - 1; i++) {
            MapCircularBean mapCircularBean = new MapCircularBean(routeCoordinates.get(i), 0);
            mapCircularBeans.add(mapCircularBean);
        }
        if (fly == 3) {
            MapUtils.DrawRouteSpotIcon(routeCoordinates, mapboxMap, mContext);
        } else {
            MapUtils.UpdateDrawCircle(routeCoordinates, mapboxMap);
        }

        // 画二级标记点
        List<Point> list = MapUtils.getLineCenterLatlng(routeCoordinates);
        for (int i = 0; i < list.size(); i++) {
            MapCircularBean c = new MapCircularBean(list.get(i), 1);
            mapCircularBeans.add(i * 2 + 1, c);
        }
        MapUtils.UpdateDrawSmallCircle(list, mapboxMap);
    }

    public void updateFlightLine(int inteval_count, double height, double px_ratio, Style mapboxMap, Context mContext, long flymodel) {
        // No area beans means no route to compute.
        if (mapCircularBeans == null || mapCircularBeans.size() == 0) {
            return;
        }
        /// 计算新的拍摄点信息
        if (App.FLY_MODE == FlyMode.LINE_POINT) {//航点模式
            updateFlightLine_LinePoint(inteval_count, height, px_ratio, mapboxMap, mContext, flymodel);
        } else {//环绕
            updateFlightLine_Surround(inteval_count, height, px_ratio, mapboxMap, mContext, flymodel);
        }
    }

    /**
     * 航线更新算法 根据旋转角度
     *
     * @param m         采样间隔
     * @param height    高度
     * @param px_ratio  重叠率
     * @param mContext
     * @param f         旋转角度
     */
    public void updateLine(int m, double height, double px_ratio, Context mContext, int f) {
        // Uses the given rotation f instead of the longest-edge heading; it neither updates
        // Constants.angle nor draws, so the result is only in functionPoints.
        if (mapCircularBeans == null || mapCircularBeans.size() == 0) {
            return;
        }
        AreaMassif areaMassif = new AreaMassif(getFunctionPointArray());
        CalculationManager calculationManager = new CalculationManager(areaMassif);
        FunctionPoint startPoint = new FunctionPoint(RouteUtils.mapCircularBeans.get(0).getLatLng().latitude(), RouteUtils.mapCircularBeans.get(0).getLatLng().longitude());
        double mDegree = LineWeightUtil.getPxLen(height, px_ratio, Constants.focal, Constants.cameraWidth, Constants.wccd);
        functionPoints = calculationManager.startCalculat(startPoint, f, mDegree, m);
    }
}
