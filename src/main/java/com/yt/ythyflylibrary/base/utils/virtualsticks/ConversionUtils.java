/*
 * Moves a geographic point a given distance along a compass bearing by working in a flat
 * transverse Mercator grid on the GRS80 ellipsoid. CalculationCoordinate projects the point with
 * WGS84To2436, adds east and north offsets in metres, and projects back with WGS2436To84. Both
 * projection methods build the grid from a longitude whose integer part becomes the central
 * meridian, so the inverse must get the same longitude as the forward call. getProj only supplies
 * the name string for the projected system.
 */
package com.yt.ythyflylibrary.base.utils.virtualsticks;

import com.mapbox.mapboxsdk.geometry.LatLng;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

public class ConversionUtils {

    /**
     * 依据，角度，当前经纬度，距离，计算新的经纬度
     */
    public static LatLng CalculationCoordinate(double angle, LatLng latLng, double length) {
        // Returns the easting in x and the northing in y, both in metres.
        ProjCoordinate projCoordinate = WGS84To2436(latLng.getLongitude(), latLng.getLatitude());

        double old_2436_X = projCoordinate.x;
        double old_2436_Y = projCoordinate.y;

        // Turns a clockwise-from-north bearing in degrees into a counter-clockwise-from-east
        // angle. For example, angle 90 gives a=0, cos 1 and sin 0, so the point moves the full
        // length east; angle 0 moves it north.
        double a = 90 - angle;

        double zhuyi = length * Math.cos(Math.toRadians(a));
        double zhuyi1 = length * Math.sin(Math.toRadians(a));


        double new_2436_X = old_2436_X + zhuyi;
        double new_2436_Y = old_2436_Y + zhuyi1;


        // The original longitude keeps the same central meridian as the forward projection, even
        // if the offset crosses into another degree.
        ProjCoordinate wgs84 = WGS2436To84(new_2436_X, new_2436_Y, latLng.getLongitude());



           // proj4j stores longitude in x and latitude in y, while LatLng takes latitude first.
           return new LatLng(wgs84.y, wgs84.x);
    }


    /**
     * Inverse of WGS84To2436: x and y are easting and northing in metres, and longitude must be
     * the longitude used for the forward call.
     */
    public static ProjCoordinate WGS2436To84(double x,double y,double longitude){
        CRSFactory crsFactory = new CRSFactory();
        // The id strings only name the systems; the +proj parameter strings define the actual
        // transformation.
        String id="4490";
        CoordinateReferenceSystem sourceCoordinateReferenceSystem = crsFactory.createFromParameters(id, "+proj=longlat +ellps=GRS80 +no_defs");
        String newid=getProj(longitude)+"";
        // The central meridian is the text before the decimal point of longitude, e.g. 116.39
        // gives lon_0=116; newid only names the system.
        String s = "+proj=tmerc +lat_0=0 +lon_0="+(String.valueOf(longitude).substring(0,String.valueOf(longitude).indexOf(".")))+" +k=1 +x_0=500000 +y_0=0 +ellps=GRS80 +units=m +no_defs";


        CoordinateReferenceSystem targetCoordinateReferenceSystem = crsFactory.createFromParameters(newid, s);

        CoordinateTransformFactory coordinateTransformFactory = new CoordinateTransformFactory();
        // Going from target to source makes this the inverse of WGS84To2436, turning metres back
        // into degrees.
        CoordinateTransform coordinateTransform = coordinateTransformFactory.createTransform(targetCoordinateReferenceSystem, sourceCoordinateReferenceSystem);
        ProjCoordinate result = new ProjCoordinate(x, y);
        coordinateTransform.transform(result, result);
        return result;
    }

    /**
     * Expects x as the longitude and y as the latitude in degrees. Returns the easting, with
     * 500000 added, and the northing, both in metres.
     */
    public static ProjCoordinate WGS84To2436(double x,double y){
        CRSFactory crsFactory = new CRSFactory();
        String id="4490";
        CoordinateReferenceSystem sourceCoordinateReferenceSystem = crsFactory.createFromParameters(id, "+proj=longlat +ellps=GRS80 +no_defs");
        String newid=getProj(x)+"";
        // Uses the same central-meridian rule as WGS2436To84: the text before the point, so 116.9
        // gives lon_0=116.
        String s = "+proj=tmerc +lat_0=0 +lon_0="+(String.valueOf(x).substring(0,String.valueOf(x).indexOf(".")))+" +k=1 +x_0=500000 +y_0=0 +ellps=GRS80 +units=m +no_defs";


        CoordinateReferenceSystem targetCoordinateReferenceSystem = crsFactory.createFromParameters(newid, s);

        CoordinateTransformFactory coordinateTransformFactory = new CoordinateTransformFactory();
        //将 CGCS2000 经纬度转换为高斯投影坐标
        CoordinateTransform coordinateTransform = coordinateTransformFactory.createTransform(sourceCoordinateReferenceSystem, targetCoordinateReferenceSystem);
        //原地转换坐标
        ProjCoordinate result = new ProjCoordinate(x, y);
        coordinateTransform.transform(result, result);
        return result;

    }
    /**
     * Maps a longitude to an integer code in 3-degree bands from 73.5 to 136.5, one code higher
     * per band from 4534 to 4554. A value on a shared edge, such as 76.5, falls into the lower
     * band because earlier branches are tested first, and anything outside the range keeps 3857.
     */
    public static int getProj(double longitude){
        int id=3857;
        if(longitude>=73.5&&longitude<=76.5){
            id=4534;
        } else if(longitude>=76.5&&longitude<=79.5){
            id=4535;
        } else if(longitude>=79.5&&longitude<=82.5){
            id=4536;
        } else if(longitude>=82.5&&longitude<=85.5){
            id=4537;
        } else if(longitude>=85.5&&longitude<=88.5){
            id=4538;
        } else if(longitude>=88.5&&longitude<=91.5){
            id=4539;
        } else if(longitude>=91.5&&longitude<=94.5){
            id=4540;
        } else if(longitude>=94.5&&longitude<=97.5){
            id=4541;
        } else if(longitude>=97.5&&longitude<=100.5){
            id=4542;
        } else if(longitude>=100.5&&longitude<=103.5){
            id=4543;
        } else if(longitude>=103.5&&longitude<=106.5){
            id=4544;
        } else if(longitude>=106.5&&longitude<=109.5){
            id=4545;
        } else if(longitude>=109.5&&longitude<=112.5){
            id=4546;
        } else if(longitude>=112.5&&longitude<=115.5){
            id=4547;
        } else if(longitude>=115.5&&longitude<=118.5){
            id=4548;
        } else if(longitude>=118.5&&longitude<=121.5){
            id=4549;
        } else if(longitude>=121.5&&longitude<=124.5){
            id=4550;
        } else if(longitude>=124.5&&longitude<=127.5){
            id=4551;
        } else if(longitude>=127.5&&longitude<=130.5){
            id=4552;
        } else if(longitude>=130.5&&longitude<=133.5){
            id=4553;
        } else if(longitude>=133.5&&longitude<=136.5){
            id=4554;
        }
        return id;
    }
}
