/*
 * Bundles a row label, a Bitmap, an int type, a Mapbox Point and a float height. All five are set
 * together by the only constructor and can be changed later through the setters.
 */
package com.yt.ythyflylibrary.base.data;

import android.graphics.Bitmap;

import com.mapbox.geojson.Point;

import java.io.Serializable;

public class LmitationLandBean implements Serializable {
    private String row;
    private Bitmap bitmap;
    private int type;
    private Point point;
    private float height;

    /**
     * There is no no-argument constructor, so every instance starts with all five values. The
     * Bitmap and the Point are stored by reference, not copied.
     */
    public LmitationLandBean(String row, Bitmap bitmap,int type,Point point,float height) {
        this.row = row;
        this.bitmap = bitmap;
        this.type = type;
        this.point = point;
        this.height = height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getHeight() {
        return height;
    }

    public Point getPoint() {
        return point;
    }

    public String getRow() {
        return row;
    }

    public int getType() {
        return type;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Only row is quoted. The type, the height and the Bitmap and Point objects are joined in
        // by string concatenation, so a null object prints as null.
        return "LmitationLandBean{" +
                "row='" + row + '\'' +
                ", bitmap=" + bitmap +
                ", type=" + type +
                ", point=" + point +
                ", height=" + height +
                '}';
    }
}
