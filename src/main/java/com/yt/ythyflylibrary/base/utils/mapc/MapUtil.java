/*
 * Geographic helpers for latitude/longitude Points: great-circle distance and bearing, polygon
 * overlap tests, a ray-crossing point-in-polygon test, bounding boxes and a centroid. isCoinCide
 * first tests edge pairs for crossings, then falls back to a vertex containment test built on
 * isPointInPolygon. getExpandAreaPoints uses getCenterPoint and getAngle to push each vertex away
 * from the centroid. Both expand methods scale their latitude offset by the shared public
 * latLngRatio, so changing it changes both. No instance state is kept, and every method except
 * isPointInPolygon2 is static.
 */
package com.yt.ythyflylibrary.base.utils.mapc;

import com.yt.ythyflylibrary.base.utils.Point;

import java.util.ArrayList;
import java.util.List;

public class MapUtil {
	/**
	 * Earth radius in kilometres; getDistance multiplies by it and then by 1000 to get meters.
	 */
	private static double EARTH_RADIUS = 6378.137;
	public static double latLngRatio = 0.8202;
	
	/**
	 * 根据经纬度，计算两点间的直线距离，单位：米
	 * @param point1
	 * @param point2
	 * @return
	 */
	public static double getDistance(Point point1, Point point2) {
		// Haversine formula: a and b are the latitude and longitude differences in radians, s
		// becomes the central angle, then is scaled by the radius in kilometres.
		double radLat1 = rad(point1.latitude());
		double radLat2 = rad(point2.latitude());
		double a = radLat1 - radLat2;
		double b = rad(point1.longitude()) - rad(point2.longitude());
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds the kilometre value to four decimals before converting, so results step by 0.1 m;
		// e.g. 1.23456789 km becomes 1.2346 km, returned as 1234.6.
		s = Math.round(s * 10000) / 10000.0;
		return s * 1000;
	}
	
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}
	
	/**
	 * 根据经纬度，计算两点间的方位角
	 * @param point1
	 * @param point2
	 * @return
	 */
	public static double getAngle(Point point1, Point point2){
		double lon1 = point1.longitude();
		double lon2 = point2.longitude(); 
		double lat1 = Math.toRadians(point1.latitude());
		double lat2 = Math.toRadians(point2.latitude());
		double deltaLon = Math.toRadians(lon2 - lon1);
		
		// Initial-bearing formula: atan2 gives the direction from point1 to point2 in radians,
		// clockwise from north, between -180° and 180°.
		double rad = Math.atan2(Math.sin(deltaLon) * Math.cos(lat2), Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLon));  
		// Adding 360 and taking the remainder maps it to [0, 360); e.g. -90 becomes 270.
		double angle = (Math.toDegrees(rad) + 360) % 360;
		// The result is turned by 180°, giving the opposite of the point1-to-point2 bearing; e.g.
		// 30 becomes 210 and 270 becomes 90.
		return angle < 180 ? angle + 180 : angle - 180;
	}
	
	/**
	 * 判断两个不规则四边形是否重合
	 * @param points1
	 * @param points2
	 * @return boolean
	 */
	public static boolean isCoinCide(List<Point> points1, List<Point> points2){
		// Polygons count as overlapping if any edge pair crosses or, failing that, if a vertex of
		// either lies inside or on the other.
		List<Line> lineList1 = Line.getLines(points1);
		List<Line> lineList2 = Line.getLines(points2);
		if(isIntersect(lineList1, lineList2)){
			return true;
		}else{
			if(!isPolygonInPolygon(points1, points2)){
				return false;
			}else{
				return true;
			}
		}
	}
	
	/**
	 * 判断多边形两边是否相交
	 * @param lineList1
	 * @param lineList2
	 * @return
	 */
	private static boolean isIntersect(List<Line> lineList1, List<Line> lineList2){
		// Stops at the first crossing pair; an empty list on either side gives false.
		for (Line line1 : lineList1) {
			for (Line line2 : lineList2) {
				if(line1.isIntersect(line2)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 判断一个四边形中是否存在另一个交叉的四边形
	 * @param pointList1
	 * @param pointList2
	 * @return
	 */
	private static boolean isPolygonInPolygon(List<Point> pointList1, List<Point> pointList2){
		// Looks for a vertex of pointList1 inside or on pointList2.
		for (Point point : pointList2) {
			for(Point point1 : pointList1){
				if(isPointInPolygon(point1, pointList2)){
					return true;
				}
			}
		}
		
		// Then the reverse, which catches one polygon lying wholly inside the other with no edges
		// crossing.
		for (Point point : pointList1) {
			for(Point point1 : pointList2){
				if(isPointInPolygon(point1, pointList1)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 判断射线法判断点是否在多边形内
	 * 若射线穿过多边形的顶点，可将该“出”的顶点根据其前后两点的y坐标处理成一增一减，
	 * 这种处理方式不会导致误判，被穿过的边不会减少
	 * 假设多边形P0...P3。直线fx = py;
	 * 若射线经过多边形的顶点，判断该点是”入“还是”出“
	 * fx为奇数表示内部点，偶数为外部点
	 * @param point 待判断点
	 * @param polygon 多边形顶点列表
	 * @return  点在多边形内，则返回true，否则，返回false
	 */
	public static boolean isPointInPolygon(Point point, List<Point> polygon){
		//默认x轴，实际计算中用纬度表示
		int fx = 0;
		// The ray runs from the point east along its own latitude to longitude 999, past any valid
		// longitude, so it reaches beyond every edge.
		final double MAX_X = 999;
		Point nextPoint;
		for (int i = 0; i < polygon.size(); i++) {
			Point currPoint = polygon.get(i);
            // A point equal to a vertex, or lying on an edge, counts as inside.
            if (point.equals(currPoint)) {
                return true;
            }
			// Wraps the last vertex to the first so the closing edge is tested too.
			if (i == polygon.size() - 1) {
                nextPoint = polygon.get(0);
            } else {
                nextPoint = polygon.get(i + 1);
            }
			Line line = new Line(currPoint, nextPoint);
			if(line.isContainsPoint(point)){
				return true;
			}
			Point tempPoint = new Point(point.latitude(), MAX_X);
			Line widePointToPoint = new Line(point, tempPoint);
			// Edges the ray does not touch add nothing to the count.
			if(!widePointToPoint.isIntersect(line)){
				continue;
			}
			double limitX1 = point.longitude(), limitX2 = point.longitude();
			double limitY1 = point.latitude(), limitY2 = point.latitude();
			
			// If the ray passes exactly through the current vertex, it counts only when the
			// previous and next vertices lie on opposite sides of the ray's latitude; e.g. offsets
			// -1 and +2 give a product of -2 and add one, while -1 and -3 just touch and add
			// nothing.
			if(currPoint.longitude() > limitX1 && currPoint.latitude().equals(limitY1)){
				int j;
				if(i == 0){
					j = polygon.size() - 1;
				}else{
					j = i-1;
				}
				if((polygon.get(j).latitude() - limitY1) * (nextPoint.latitude() - limitY1) < 0 ){
					fx++;
				}
				continue;
			} 
			// The same sign test is applied when the edge's next vertex sits on the ray; otherwise
			// that edge is not counted.
			if(nextPoint.longitude() > limitX2 && nextPoint.latitude().equals(limitY2)){
				int j;
				if(i == 0){
					j = polygon.size() - 1;
				}else{
					j = i-1;
				}
				if((polygon.get(j).latitude() - limitY2) * (nextPoint.latitude() - limitY2) < 0 ){
					fx++;
				}
				continue;
			}
			// An ordinary crossing adds one.
			fx++;
		}
		// An odd count means inside; e.g. a point within an axis-aligned square crosses only its
		// east edge, giving 1.
		if(fx % 2 == 1){
			return true;
		}
		return false;
	}

	/**
	 * Same ray-crossing test as isPointInPolygon, but as an instance method it needs a MapUtil
	 * object to call.
	 */
	public boolean isPointInPolygon2(Point point, List<Point> pointList){
		//默认x轴，实际计算中用纬度表示
		int fx = 0;
		double MAX_X = 999;
		Point nextPoint;
		for (int i = 0; i < pointList.size(); i++) {
			Point currPoint = pointList.get(i);
            if (point.equals(currPoint)) {
                return true;
            }
			if (i == pointList.size() - 1) {
                nextPoint = pointList.get(0);
            } else {
                nextPoint = pointList.get(i + 1);
            }
			Line line = new Line(currPoint, nextPoint);
			if(line.isContainsPoint(point)){
				return true;
			}
			Point tempPoint = new Point(point.latitude(), MAX_X);
			Line widePointToPoint = new Line(point, tempPoint);
			if(!widePointToPoint.isIntersect(line)){
				continue;
			}
			double limitX1 = point.longitude(), limitX2 = point.longitude();
			double limitY1 = point.latitude(), limitY2 = point.latitude();
			
			if(currPoint.longitude() > limitX1 && currPoint.latitude().equals(limitY1)){
				int j;
				if(i == 0){
					j = pointList.size() - 1;
				}else{
					j = i-1;
				}
				if((pointList.get(j).latitude() - limitY1) * (nextPoint.latitude() - limitY1) < 0 ){
					fx++;
				}
				continue;
			} 
			if(nextPoint.longitude() > limitX2 && nextPoint.latitude().equals(limitY2)){
				int j;
				if(i == 0){
					j = pointList.size() - 1;
				}else{
					j = i-1;
				}
				if((pointList.get(j).latitude() - limitY2) * (nextPoint.latitude() - limitY2) < 0 ){
					fx++;
				}
				continue;
			}
			fx++;
		}
		if(fx % 2 == 1){
			return true;
		}
		return false;
	}
	
	/**
	 * 获取延展后的四个点,主要用于由于gps误差造成的无法画线
	 * @param points
	 * @return
	 */
	public static List<Point> getExpandAreaPoints(List<Point> points){
		// Offsets are 0.0002 degrees of longitude and 0.0002 × latLngRatio = 0.00016404 degrees of
		// latitude.
		double d = 0.0002;
		d *= latLngRatio;
		List<Point> expandPoints = new ArrayList<>();
		Point centerPoint = getCenterPoint(points);
		for (Point point : points) {
			// getAngle(point, center) is the reverse of the bearing toward the centroid, so it
			// points away from it; the branches move the vertex that way, e.g. 45 adds to both
			// latitude and longitude.
			double angle = getAngle(point, centerPoint);
			Point changePoint = new Point();
			if(0 == angle){
				changePoint.setLat(point.latitude() + d);
				changePoint.setLng(point.longitude());
			}else if(0 < angle && angle < 90){
				changePoint.setLat(point.latitude() + d);
				changePoint.setLng(point.longitude() + 0.0002);
			}else if(90 == angle){
				changePoint.setLat(point.latitude());
				changePoint.setLng(point.longitude() + 0.0002);
			}else if(90 < angle && angle < 180){
				changePoint.setLat(point.latitude() - d);
				changePoint.setLng(point.longitude() + 0.0002);
			}else if (180 == angle){
				changePoint.setLat(point.latitude() - d);
				changePoint.setLng(point.longitude());
			}else if(180 < angle && angle < 270){
				changePoint.setLat(point.latitude() - d);
				changePoint.setLng(point.longitude() - 0.0002);
			}else if(270 == angle){
				changePoint.setLat(point.latitude());
				changePoint.setLng(point.longitude() - 0.0002);
			}else if(270 < angle && angle < 360){
				changePoint.setLat(point.latitude() + d);
				changePoint.setLng(point.longitude() - 0.0002);
			}else{
				// Any other angle, such as NaN, leaves the vertex out of the result.
				continue;
			}
			expandPoints.add(changePoint);
		}
		return expandPoints;
	}
	
	/**
	 * 获取点集的外包矩形的四个点(延展后)
	 * @param points
	 * @return
	 */
	public static List<Point> getExpandOrthogonPoints(List<Point> points){
		// Max starts at -9999 and min at 9999. An empty
		// list gives corners built from these start values.
		double maxLat = -9999;
		double maxLng = -9999;
		double minLat = 9999;
		double minLng = 9999;
		for (Point point : points) {
			if(point.latitude() > maxLat){
				maxLat = point.latitude();
			}
			if(point.longitude() > maxLng){
				maxLng = point.longitude();
			}
			if(point.latitude() < minLat){
				minLat = point.latitude();
			}
			if(point.longitude() < minLng){
				minLng = point.longitude();
			}
		}
		// Pads latitude by 0.01 × latLngRatio = 0.008202 degrees and longitude by 0.01 degrees.
		double d = 0.01;
		d *= latLngRatio;
		List<Point> expandPoints = new ArrayList<>();
		// Corners run from max latitude/min longitude clockwise: north-west, north-east,
		// south-east, south-west.
		Point point1 = new Point(maxLat + d,minLng - 0.01);
		Point point2 = new Point(maxLat + d,maxLng + 0.01);
		Point point3 = new Point(minLat - d,maxLng + 0.01);
		Point point4 = new Point(minLat - d,minLng - 0.01);
		expandPoints.add(point1);
		expandPoints.add(point2);
		expandPoints.add(point3);
		expandPoints.add(point4);
		return expandPoints;
	}
	
	/**
	 * 获取点集的外包矩形的四个点
	 * @param points
	 * @return
	 */
	public static List<Point> getOrthogonPoints(List<Point> points){
		// Same min/max scan with no padding; an empty list yields corners from the ±9999 start
		// values.
		double maxLat = -9999;
		double maxLng = -9999;
		double minLat = 9999;
		double minLng = 9999;
		for (Point point : points) {
			if(point.latitude() > maxLat){
				maxLat = point.latitude();
			}
			if(point.longitude() > maxLng){
				maxLng = point.longitude();
			}
			if(point.latitude() < minLat){
				minLat = point.latitude();
			}
			if(point.longitude() < minLng){
				minLng = point.longitude();
			}
		}
		List<Point> expandPoints = new ArrayList<>();
		Point point1 = new Point(maxLat,minLng);
		Point point2 = new Point(maxLat,maxLng);
		Point point3 = new Point(minLat,maxLng);
		Point point4 = new Point(minLat,minLng);
		expandPoints.add(point1);
		expandPoints.add(point2);
		expandPoints.add(point3);
		expandPoints.add(point4);
		return expandPoints;
	}
	
	/**
	 * 已知点集，求得中心点
	 * @param points
	 * @return
	 */
	public static Point getCenterPoint(List<Point> points) {
		// Averages the points as 3D unit vectors and converts the mean back to latitude and
		// longitude, which handles sets straddling the antimeridian; e.g. longitudes 179 and -179
		// give ±180, not 0.
		double x = 0, y = 0, z = 0;
		int listLength = points.size();
		for (Point point : points) {
			double latitude = point.latitude() * Math.PI / 180;
			double longitude = point.longitude() * Math.PI / 180;
			double cosLatitude = Math.cos(latitude);
			x += cosLatitude * Math.cos(longitude);
			y += cosLatitude * Math.sin(longitude);
			z += Math.sin(latitude);
		}
		// An empty list divides 0 by 0 here, so the result is NaN.
		x = x / listLength;
		y = y / listLength;
		z = z / listLength;
		
		double centerLongitude = Math.atan2(y, x);
		double centerSquareRoot = Math.sqrt(x * x + y * y);
		double centerLatitude = Math.atan2(z, centerSquareRoot);
		return new Point(centerLatitude * 180 / Math.PI, centerLongitude * 180 / Math.PI);
	}
	
	public static void main(String[] args) {
	}
}
