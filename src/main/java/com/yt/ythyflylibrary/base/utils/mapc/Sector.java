/*
 * Converts a north-south distance in meters to degrees of latitude, scaling by a fixed Earth
 * circumference.
 */
package com.yt.ythyflylibrary.base.utils.mapc;

import com.vividsolutions.jts.util.GeometricShapeFactory;

public class Sector {
	private static final double R_EARTH = 6371000;//地球半径
	private static final double P_EARTH = 4.003017359204114E07;//地球周长
	private static GeometricShapeFactory shapeFactory= new GeometricShapeFactory();
	
	/** 
	 * 两方向的距离 (米)为纬度多少度(°)  
	 * 公式 y = 2 * PI * r * (a / 360)  
	 */ 
	public static double parseYLengthToDegree(double lengthMeters){
		// E.g. 1000 m gives about 0.00899 degrees.
		return lengthMeters / P_EARTH * 360;
	}
}
