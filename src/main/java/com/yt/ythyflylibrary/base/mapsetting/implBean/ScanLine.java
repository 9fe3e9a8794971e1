/*
 * A straight line y = kx + b in latitude (X) and longitude (Y) degrees, swept across an area by
 * changing b. The b from construction is saved in tempB, so reset undoes every shift. With X as
 * latitude, k = tan(angle) is the change of longitude per degree of latitude, matching a bearing
 * counted clockwise from north.
 */
package com.yt.ythyflylibrary.base.mapsetting.implBean;

import com.yt.ythyflylibrary.base.mapsetting.basebean.BaseLineFunction;

public class ScanLine extends BaseLineFunction {

    public double k;
    public double b;
    private final double tempB;
    /**
     * Unbounded by default; only the two-point constructor limits the X range to its segment.
     */
    private double MinX =-Double.MAX_VALUE,MaxX=Double.MAX_VALUE;
    public FunctionPoint mStart;



    @Override
    public double getK() {
        return k;
    }

    /**
     * 角度 以y轴正方向为x轴 逆时针到扫描线的方向 的角度
     */
    public ScanLine(FunctionPoint startPoint, float favorde_angle) {
        // Nudging multiples of 90 keeps k finite and nonzero.
        if (favorde_angle % 90 == 0) {
            //角度为90的倍数时 稍作偏移
            favorde_angle += 0.0001f;
        }
        this.k = Math.tan(favorde_angle * Math.PI / 180);
        this.b = startPoint.getY() - startPoint.getX() * k;
        this.tempB = b;
        this.mStart = startPoint;
    }

    /**
     * 两点式扫描线
     */
    public ScanLine(FunctionPoint point1, FunctionPoint point2) {
        double detaX = point2.getX() - point1.getX();
        double detaY = point2.getY() - point1.getY();
        if (detaX == 0) {
            detaX += 0.0000001f;
        }
        k = detaY / detaX;
        b = point1.getY() - k * point1.getX();
        this.tempB = b;
        MinX=Math.min(point1.getX(),point1.getX() + detaX);
        MaxX=Math.max(point1.getX(),point1.getX() + detaX);
    }

    /**
     * 点斜式
     */
    public ScanLine(FunctionPoint point1, double k) {
        this.k = k;
        b = point1.getY() - k * point1.getX();
        this.tempB = b;
        this.mStart = point1;
    }

    /**
     * 通过b，平移计算出在不同地方得截取的教点
     */
    @Override
    public FunctionPoint getIntersectionPoint(BaseLineFunction line) {
        double detaK = k - line.getK();
        if (detaK != 0) {
            // Solves kx + b = k'x + b'; null for parallel lines or for an X outside either line's
            // range.
            double tempX = (line.getB() - b) / detaK;
            if(line.isInXRange(tempX) && isInXRange(tempX)){
                double tempY = line.getY(tempX);
                return new FunctionPoint(tempX, tempY);
            }

        }
        return null;
    }

    @Override
    public double getB() {
        return b;
    }

    @Override
    public void addDaltaB(double DaltaB) {
        this.b += DaltaB;
    }

    @Override
    public void reset() {
        this.b = tempB;
    }

    @Override
    public boolean isInXRange(double x) {
        return x>=MinX&&x<=MaxX;
    }
}
