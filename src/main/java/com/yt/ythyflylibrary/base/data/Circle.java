/*
 * Stores a Point2D cc and a double r; until set, cc is null and r is 0.0.
 */
package com.yt.ythyflylibrary.base.data;

public class Circle{
    private Point2D cc;
    private double r;

    public Point2D getCC(){ return cc; }
    public double getR(){ return r; }
    public void setCC(Point2D cc){ this.cc=cc; }
    public void setR(double r){ this.r=r; }
}
