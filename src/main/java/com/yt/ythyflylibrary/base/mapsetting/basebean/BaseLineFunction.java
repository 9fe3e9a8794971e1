/*
 * Base for lines in the form y = k*x + b, where subclasses supply k, b, intersection and shifting,
 * and the shared methods derive y values, point distances and translation from them.
 */
package com.yt.ythyflylibrary.base.mapsetting.basebean;

import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;

import java.io.Serializable;

/**
 * 函数说明 y = k * x + b;
 * 函数说明：点边关系方程式
 *
 * @description
 */
public abstract class BaseLineFunction implements Serializable {
    public abstract double getK();

    public abstract double getB();

    public abstract boolean isInXRange(double x);

    public abstract void reset();

    public abstract FunctionPoint getIntersectionPoint(BaseLineFunction lineFunction);

    public abstract void addDaltaB(double b);

    /**
     * 函数说明：计算点到线的距离
     *
     * @description
     */
    public double getPointToLineDistance(FunctionPoint point) {
        // Uses |k*x - y + b| / sqrt(k*k + 1); for k = 1, b = 0 and the point (1, 0), this gives
        // 1/sqrt(2), about 0.707.
        return Math.abs(getK() * point.getX() - point.getY() + getB()) / Math.sqrt(getK() * getK() + 1);
    }

    /**
     * 函数说明：移动线
     *
     * @description
     */
    public void trans(double b) {
        addDaltaB(b);
    }

    /**
     * 计算直线在x点处的y值
     *
     * @param x 点x轴坐标
     * @return y
     */
    public double getY(double x) {
        return getK() * x + getB();
    }
    
}
