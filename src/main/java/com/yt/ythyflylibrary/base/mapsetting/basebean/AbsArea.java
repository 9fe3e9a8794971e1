/*
 * Models a closed polygon, either the work area or an obstacle, as its vertex list plus one edge
 * for each consecutive vertex pair, with the last vertex joined back to the first. Callers pass a
 * ScanLine to scanInterPoint, which refills interPoint with every edge crossing and copies it into
 * lastPoint. Subclasses then read and consume interPoint in isScanFinished to extend a flight
 * path. pointIsInArea and getPointOnLine test points against the same edge list, and getMaxDeltaB
 * measures intercept offsets across all vertices.
 */
package com.yt.ythyflylibrary.base.mapsetting.basebean;

import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.mapsetting.implBean.ScanLine;
import com.yt.ythyflylibrary.base.mapsetting.implBean.StraightLine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsArea implements Serializable {

    /**
     * 记录边的方程式
     */
    private Map<FunctionPoint, StraightLine> maplines;
    /**
     * Crossings of the latest scan line with the edges; subclasses remove entries as they use
     * them, so it shrinks after isScanFinished.
     */
    public List<FunctionPoint> interPoint;
    public List<StraightLine> lines;
    /**
     * 当前区域的起点中间类
     */
    public List<FunctionPoint> startPointsBorder = new ArrayList<>();

    public double len = -1;
    public final List<FunctionPoint> mPoints = new ArrayList<>();
    public List<FunctionPoint> lastPoint = new ArrayList<>();



    public AbsArea(FunctionPoint... points) {
        for (FunctionPoint point : points) {
            mPoints.add(point);
        }
        interPoint = new ArrayList<>();
        lines = new ArrayList<>();
        maplines = new HashMap<>();
        // Edges are built only here, so vertices added to mPoints afterwards do not appear in
        // lines.
        initFunction();
    }



    /**
     * 初始化多边形中多边形的集合
     */
    private void initFunction() {
        lines.clear();
        maplines.clear();
        for (int i = 0; i < mPoints.size(); i++) {
            FunctionPoint startPoint = mPoints.get(i);
            StraightLine line;
            // The last vertex closes the ring back to index 0; with three points this yields edges
            // 0-1, 1-2 and 2-0.
            if (i == mPoints.size() - 1) {
                line = new StraightLine(startPoint, mPoints.get(0));
            } else {
                line = new StraightLine(startPoint, mPoints.get(i + 1));
            }
            lines.add(line);
            // Keyed by starting vertex, so two vertices that are equal keep only the later edge in
            // maplines, while lines keeps both.
            maplines.put(startPoint, line);
        }
    }

    /**
     * 判断点是否在区域内
     *
     * @param point 点坐标点
     * @return 判断结果
     */
    public boolean pointIsInArea(FunctionPoint point) {
        int cross = 0;
        for (StraightLine line : lines) {
            // 在区域的边框上
            if (line.isOnLine(point)) {
                return true;
            }
            // 计算在直线上产生的交点
            double y = line.getY(point.getX());
            // 检查交点是否在点的纵坐标轴线上
            if (line.isInYRange(y) && y > point.getY()) {
                cross++;
            }
        }
        // 交点个数为单数，点在区域内
        return cross % 2 == 1;
    }


    /**
     * 距离计算
     * @param point1
     * @param point2
     * @return
     */
    public double calculationTwoPointDistance(FunctionPoint point1, FunctionPoint point2) {
        return Math.sqrt(((point1.getX() - point2.getX()) * (point1.getX() - point2.getX())
                + (point1.getY() - point2.getY()) * (point1.getY() - point2.getY())));
    }


    /**
     * 根据扫描线获取和多边形（区域或则障碍物）的交点
     * @param scanLine
     */
    public void scanInterPoint(ScanLine scanLine) {
        interPoint.clear();
        FunctionPoint point;
        for (StraightLine line : lines) {
            if ((point = scanLine.getIntersectionPoint(line)) != null) {
                interPoint.add(point);
            }
        }
        // lastPoint keeps a copy because interPoint is later consumed by the subclasses' path
        // building.
        lastPoint.clear();
        lastPoint.addAll(interPoint);
    }


    /**
     * interPoint is not cleared here; the next scanInterPoint refills it.
     */
    public void clear() {
        lastPoint.clear();
        startPointsBorder.clear();
    }



    /*
     * fun:计算最大的两条y轴平行线 的b值;
     */
    public double getMaxDeltaB(FunctionPoint point, float fp) {
        // Builds a ScanLine from each vertex and fp and returns the largest intercept gap to the
        // line through point. For example, a start intercept of 0 and vertex intercepts of 5, -2
        // and 8 give 8; the result is 0 when every vertex shares the start line.
        double maxDelta = 0;
        List<ScanLine> tt = new ArrayList<>();
        for (FunctionPoint p : mPoints) {
            tt.add(new ScanLine(p, fp));
        }
        ScanLine startLine = new ScanLine(point, fp);
        for (ScanLine l : tt) {
            double delta = Math.abs(startLine.b - l.b);
            if (delta > maxDelta) {
                maxDelta = delta;
            }
        }
        return maxDelta;
    }

    /**
     * 看此点是否在多边形的某条线上
     * @param point
     * @return
     */
    public StraightLine getPointOnLine(FunctionPoint point){
        for (StraightLine line : lines) {
            if (line.isOnLine(point)){
                return line;
            }
        }
        // null when the point lies on no edge.
        return null;
    }

    /**
     * 是否扫描完毕
     * @param path
     * @return
     */
    public abstract boolean isScanFinished(List<FunctionPoint> path);



}
