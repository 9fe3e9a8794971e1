/*
 * A segment between two FunctionPoints, kept as y = kx + b plus X and Y bounds, used for
 * turn-point bearings and on-segment tests. Creating one registers it in both points' passMe
 * lists. Like ScanLine, its intercept can be shifted and restored from fb, but its
 * getIntersectionPoint ignores the bounds.
 */
package com.yt.ythyflylibrary.base.mapsetting.implBean;

import com.yt.ythyflylibrary.base.mapsetting.basebean.BaseLineFunction;

import java.io.Serializable;

//只设计最多两点式的函数
public class StraightLine extends BaseLineFunction implements Serializable {

    public double k;
    public double b;
    private double fb;
    public FunctionPoint startPoint;
    public FunctionPoint endPoint;
    private double MinX,MaxX,MinY,MaxY;//线的X和Y的值 的范围


    public StraightLine(FunctionPoint point1, FunctionPoint point2) {
        point1.addFuction(this);
        point2.addFuction(this);
        this.startPoint = point1;
        this.endPoint = point2;
        init(point1, point2);
    }

    private void init(FunctionPoint point1, FunctionPoint point2) {
        double detaX = point2.getX() - point1.getX();
        double detaY = point2.getY() - point1.getY();

        // A zero difference is replaced by a float epsilon that is also written into point2, so
        // the caller's point moves slightly and the slope stays finite.
        if (detaY == 0) {
            float epsilon = 0.000000001f;
            point2.setY(point2.getY() + epsilon);
            detaY += epsilon;
        }
        if (detaX == 0) {
            float epsilon = 0.000000001f;
            point2.setX(point2.getX() + epsilon);
            detaX += epsilon;
        }
        k = detaY / detaX;
        b = point1.getY() - k * point1.getX();
        fb = b;
        // The bounds use point2 after any nudge.
        MinX=Math.min(point1.getX(),point2.getX());
        MaxX = Math.max(point1.getX(),point2.getX());
        MinY=Math.min(point1.getY(),point2.getY());
        MaxY = Math.max(point1.getY(),point2.getY());

    }

    @Override
    public double getK() {
        return k;
    }

    public double getLineDistance() {
        return CalculationManager.getDistance(startPoint.getLatLng(), endPoint.getLatLng());
    }

    /**
     * Returns the direction from point toward the other end: atan(k) lies in -90..90, gets 180
     * added when the other end has a smaller X, and negatives are raised by 360 into 0..360. Ends
     * are matched by identity, since FunctionPoint keeps Object.equals.
     */
    public float getRotate(FunctionPoint point) {
        float angle = (float) Math.toDegrees(Math.atan(k));

        FunctionPoint mOtherPoint = null;
        if (point.equals(startPoint)) {
            mOtherPoint = endPoint;
        } else if (point.equals(endPoint)) {
            mOtherPoint = startPoint;
        }

        if (mOtherPoint.getY() < point.getY()) {
            if (mOtherPoint.getX() < point.getX()) {
                angle += 180;
            }
        } else {
            if (mOtherPoint.getX() < point.getX()) {
                angle += 180;
            }
        }
        if (angle < 0) angle += 360;

        return angle;
    }

    @Override
    public void addDaltaB(double DaltaB) {
        this.b += DaltaB;
    }

    @Override
    public FunctionPoint getIntersectionPoint(BaseLineFunction line) {
        double detaK = k - line.getK();
        if (detaK == 0) {
            return null;
        }
        double tempX = (line.getB() - b) / detaK;
        double tempY = getY(tempX);
        return new FunctionPoint(tempX, tempY);
    }

    @Override
    public double getB() {
        return b;
    }

    @Override
    public double getY(double x) {
        return k * x + b;
    }

    @Override
    public boolean isInXRange(double x) {
        return x>=MinX&&x<=MaxX;
    }

    public boolean isInYRange(double y) {
        return y>=MinY&&y<=MaxY;
    }

    public boolean isOnLine(FunctionPoint point1) {
        double lineY = getY(point1.getX());
        double y = point1.getY();
        // A point is on the segment when it lies within the X bounds and within 1e-9 of the line's
        // y.
        return isInXRange(point1.getX()) && (Math.abs(lineY - y) < 0.000000001);
    }

    @Override
    public void reset() {
        this.b = fb;
    }

    @Override
    public void trans(double detaB) {
        super.trans(detaB);
    }
}
