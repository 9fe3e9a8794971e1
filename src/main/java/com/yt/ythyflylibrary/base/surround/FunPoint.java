/*
 * Pairs a map point with an int flag; the route manager sets the flag to 66 on each point of a
 * reversed, even-numbered grid row, and otherwise the flag stays 0.
 */
package com.yt.ythyflylibrary.base.surround;

import com.mapbox.geojson.Point;

public class FunPoint {
    private int indexFlag;//决定是否需要调头的点
    private Point point;

    public FunPoint(Point point) {
        this.point = point;
    }

    public int getIndexFlag() {
        return indexFlag;
    }

    public Point getPoint() {
        return point;
    }

    public void setIndexFlag(int indexFlag) {
        this.indexFlag = indexFlag;
    }

    public void setPoint(Point point) {
        this.point = point;
    }
}
