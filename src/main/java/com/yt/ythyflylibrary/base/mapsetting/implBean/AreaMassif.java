/*
 * Work-area polygon that turns scan-line crossings into an ordered flight path and detours around
 * registered obstacles. Each scanInterPoint records one crossing in startPointsBorder. That
 * crossing is the one nearest a left border line, which is found from the vertices once per
 * clear(), or the one nearest start when no border exists. isScanFinished then walks the crossings
 * nearest-first from the path's last point. Before appending each crossing, it lets every obstacle
 * scan the segment just flown and insert its shorter detour. The path passed in must already hold
 * a point.
 */
package com.yt.ythyflylibrary.base.mapsetting.implBean;

import com.yt.ythyflylibrary.base.mapsetting.basebean.AbsArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 工作面对象：继承AbsArea
 */
public class AreaMassif extends AbsArea {
    /**
     * When true, the border search is skipped, so crossings are ranked by distance to start unless
     * a border from an earlier scan is still set.
     */
    public boolean isPreViewStatus;

    /**
     * 障碍物集合
     */
    private final List<AreaObstacle> mAreaObstacles = new ArrayList<>();

    /**
     * Reference point used to pick the start crossing while no border line exists; in that case it
     * must be set before scanning.
     */
    public FunctionPoint start;

    /**
     * 区域的最小左边界
     */
    private ScanLine mAbsLandBorder;


    public AreaMassif(FunctionPoint... points) {
        super(points);
    }

    /**
     * 判断此扫描线是否经过了障碍物
     *
     * @param path
     * @param current
     */
    private void checkObstacle(List<FunctionPoint> path, FunctionPoint current) {
        // Obstacles are checked on the segment from the last path point to current, before current
        // is appended; path must not be empty.
        FunctionPoint startPoint = path.get(path.size() - 1);
        ScanLine scanLine = new ScanLine(startPoint, current);
        // Sorting uses each obstacle's crossings from its previous scan, because scanInterPoint
        // for this segment runs only afterwards.
        sortObstacle(startPoint);
        for (AreaObstacle obstacle : mAreaObstacles) {
            obstacle.scanInterPoint(scanLine);
            // isScanFinished may append detour points, so the path's last point changes before
            // current is added.
            obstacle.isScanFinished(path);
        }
    }

    private boolean isInitAbsLanBorder;


    /**
     * 获取最小左边线
     * 经过区域顶点、垂直于扫描线的平行线中，与边线只有一个交点，
     * 或者与所有边线的交点都是区域顶点的，作为候选边界
     */
    private ScanLine getAbsLandBorder(double slop, FunctionPoint point) {
        // Returns null without setting isInitAbsLanBorder, so the search is retried on the next
        // scan.
        if (interPoint.size() < 2) {
            return null;
        }
        boolean isBorder;
        List<ScanLine> absLand = new ArrayList<>();
        for (FunctionPoint startPoint : mPoints) {
            ScanLine scanLine = new ScanLine(startPoint, slop);
            List<FunctionPoint> tmp = new ArrayList<>();
            for (StraightLine areaLine : lines) {
                FunctionPoint point1;
                if ((point1 = scanLine.getIntersectionPoint(areaLine)) != null) {
                    //交点
                    tmp.add(point1);
                }
            }
            // A line meeting no edge goes to the else branch and also counts, because the vertex
            // check has nothing to reject.
            if (tmp.size() == 1) {//如果点只有一个，一定在起始边界处
                isBorder = true;
            } else {//所有交点都是区域顶点才算边界
                isBorder = true;
                for (FunctionPoint pointInter : tmp) {
                    if (!isBorderPoint(pointInter)) {
                        isBorder = false;
                        break;
                    }
                }
            }

            if (isBorder) {
                absLand.add(scanLine);
            }
        }

        //求最大、最小相交点
        FunctionPoint max = null, min = null;
        double maxDis = -1, minDis = -1;
        for (FunctionPoint p : interPoint) {
            double dis = calculationTwoPointDistance(p, point);
            if (minDis == -1 || minDis > dis) {
                min = p;
                minDis = dis;
            }

            if (maxDis == -1 || maxDis < dis) {
                max = p;
                maxDis = dis;
            }
        }
        if (max == null || min == null) {
            return null;
        }
        ScanLine result = null;
        maxDis = -1;
        for (ScanLine absLandBorder : absLand) {
            double distance = absLandBorder.getPointToLineDistance(min);
            double distance1 = absLandBorder.getPointToLineDistance(max);
            // Only lines nearer min than max qualify, and among them the one farthest from min is
            // chosen.
            if (distance < distance1) {
                if (maxDis == -1 || maxDis < distance) {
                    maxDis = distance;
                    result = absLandBorder;
                }
            }
        }
        isInitAbsLanBorder = true;
        return result;
    }

    private boolean isBorderPoint(FunctionPoint p) {
        for (FunctionPoint point : mPoints) {
            if (Math.abs(p.getX() - point.getX()) < 1e-6 && Math.abs(p.getY() - point.getY()) < 1e-6) {
                return true;
            }
        }
        return false;
    }

    /**
     * 得到最近的 直线 ---->的交点，作为下一个点，
     *
     * @param fp
     */
    private void getPointsByCurrentScanline(FunctionPoint fp, List<FunctionPoint> path) {
        FunctionPoint ffp = null;
        double eq = -1;
        for (FunctionPoint point : interPoint) {
            double point1ToPoint2Distance = calculationTwoPointDistance(fp, point);
            // Only a strictly smaller distance replaces the choice, so ties keep the earlier
            // crossing in interPoint.
            if (eq != -1 && !(eq > point1ToPoint2Distance)) continue;
            ffp = point;
            eq = point1ToPoint2Distance;
        }
        if (ffp != null) {
            // Removing the chosen crossing means each recursion step consumes one crossing, so the
            // recursion depth equals the number of crossings and interPoint ends empty.
            interPoint.remove(ffp);
            checkObstacle(path, ffp);
            path.add(ffp);
            getPointsByCurrentScanline(ffp, path);
        }
    }


    /**
     * 按照当前 起始点的点顺序 给障碍物排序
     *
     * @param current
     */
    private void sortObstacle(FunctionPoint current) {
        for (AreaObstacle obstacle : mAreaObstacles) {
            if (obstacle.interPoint.size() == 2) {
                double dis1 = calculationTwoPointDistance(obstacle.interPoint.get(0), current);
                double dis2 = calculationTwoPointDistance(obstacle.interPoint.get(1), current);
                obstacle.distanceToPoint = dis1 > dis2 ? dis2 : dis1;
            }
        }
        // Equal distances compare as 0; obstacles without exactly two intersections keep their old
        // distanceToPoint.
        Collections.sort(mAreaObstacles, new Comparator<AreaObstacle>() {
            @Override
            public int compare(AreaObstacle o1, AreaObstacle o2) {
                return Double.compare(o1.distanceToPoint, o2.distanceToPoint);
            }
        });
    }

    public void addObstacl(AreaObstacle obstacle) {
        // Obstacles equal to one already held are ignored.
        if (!mAreaObstacles.contains(obstacle)) {
            mAreaObstacles.add(obstacle);
        }
    }

    @Override
    public boolean isScanFinished(List<FunctionPoint> path) {
        if (interPoint.size() >= 2) {//如果相交点少于两个说明处在睚眦节点处 如果大于两个，说明还要继续扫描
            // path must be non-empty; the walk starts from its last point.
            FunctionPoint fp = path.get(path.size() - 1);
            getPointsByCurrentScanline(fp, path);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void scanInterPoint(ScanLine scanLine) {
        super.scanInterPoint(scanLine);
        if (!isInitAbsLanBorder && !isPreViewStatus){
            double slop = scanLine.k;
            // The border search uses the perpendicular slope -1/k, so k = 2 gives -0.5; a slope of
            // 0 uses Integer.MAX_VALUE instead of dividing by zero.
            this.mAbsLandBorder = getAbsLandBorder(slop == 0 ? Integer.MAX_VALUE : (-1 / slop), scanLine.mStart);
        }
        FunctionPoint fp = null;
        double eq = -1;
        double point1ToPoint2Distance;
        for (FunctionPoint point : interPoint) {
            // With a border, crossings are ranked by perpendicular distance to it, otherwise by
            // straight distance to start; ties keep the earlier crossing.
            if (mAbsLandBorder != null) {
                point1ToPoint2Distance = mAbsLandBorder.getPointToLineDistance(point);
            } else {
                point1ToPoint2Distance = calculationTwoPointDistance(point, start);
            }
            if (eq != -1 && !(eq > point1ToPoint2Distance)) continue;
            fp = point;
            eq = point1ToPoint2Distance;
        }

        if (fp != null) {
            // Nothing is added when the scan line misses the area.
            startPointsBorder.add(fp);
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Resetting the flag makes the next scan recompute the border.
        isInitAbsLanBorder = false;
    }
}
