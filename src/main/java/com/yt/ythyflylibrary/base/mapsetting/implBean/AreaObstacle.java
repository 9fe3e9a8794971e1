/*
 * Obstacle polygon that builds a detour around its boundary for a scan segment crossing it at
 * exactly two points. isScanFinished takes the crossing nearer the path's last point as the entry
 * and the other as the exit. createObstacleRoute builds two candidate routes, one leaving through
 * the entry edge's end vertex and one through its start vertex. Each route is walked vertex by
 * vertex until it reaches an endpoint of the exit edge, then closed with the exit crossing. The
 * shorter route by summed length is appended to the caller's path.
 */
package com.yt.ythyflylibrary.base.mapsetting.implBean;

import com.yt.ythyflylibrary.base.mapsetting.basebean.AbsArea;

import java.util.ArrayList;
import java.util.List;

/**
 * 函数说明：
 * 障碍区对象
 *
 * @description
 */
public class AreaObstacle extends AbsArea {

    /**
     * 绕过障碍物的两条路线
     */
    private List<FunctionPoint> obstacleRoute1 = new ArrayList<>();
    private List<FunctionPoint> obstacleRoute2 = new ArrayList<>();

    /**
     * 交点到当前点的最近距离
     */
    public double distanceToPoint;

    public AreaObstacle(FunctionPoint... points) {
        super(points);
    }

    /**
     * 根据算出两条路线，
     * 计算两条路线各自的长度，较短的路线作为最后的轨迹
     *
     * @param route1 路线1
     * @param route2 路线2
     * @return
     */
    private List<FunctionPoint> compareTwoRoute(List<FunctionPoint> route1, List<FunctionPoint> route2) {
        double distance1 = sumDistance(route1);
        double distance2 = sumDistance(route2);
        // Ties return route1.
        return distance1 > distance2 ? route2 : route1;
    }

    /**
     * 创建从第一到第二条线的两种路线
     */
    private List<FunctionPoint> createObstacleRoute(List<FunctionPoint> back1, List<FunctionPoint> back2,
                                                    FunctionPoint from, FunctionPoint to) {
        StraightLine line = null;
        for (StraightLine areaLine : lines) {
            // The first edge containing the point is used, so a crossing exactly at a vertex takes
            // whichever adjacent edge comes first in lines.
            if (areaLine.isOnLine(from)) {
                line = areaLine;
                break;
            }
        }
        StraightLine line2 = null;
        for (StraightLine areaLine : lines) {
            if (areaLine.isOnLine(to)) {
                line2 = areaLine;
                break;
            }
        }
        if (line == null || line2 == null) {
            return null;
        }
        // Route 1 heads to the entry edge's end vertex and route 2 to its start vertex, giving the
        // two directions around the polygon; copies are added rather than the shared vertices.
        FunctionPoint fkm1 = line.endPoint, fkm2 = line.startPoint;
        FunctionPoint backm1 = line2.endPoint, backm2 = line2.startPoint;
        FunctionPoint tr, hp;
        tr = new FunctionPoint(fkm1.getX(), fkm1.getY());
        hp = new FunctionPoint(fkm2.getX(), fkm2.getY());
        back1.add(tr);
        back2.add(hp);

        // The second argument is the vertex just left, so the walk does not turn back.
        createObstacleRoute(back1, fkm1, fkm2, backm1, backm2);
        createObstacleRoute(back2, fkm2, fkm1, backm1, backm2);

        // setFirstPoint has already removed the entry crossing, so interPoint.get(0) is the exit
        // crossing that closes both routes.
        setLastPoint(back1);
        setLastPoint(back2);

        return compareTwoRoute(back1, back2);

    }


    private void setLastPoint(List<FunctionPoint> temp) {
        temp.add(interPoint.get(0));
    }

    /**
     * 计算两个点之间的距离
     */
    @Override
    public double calculationTwoPointDistance(FunctionPoint point1, FunctionPoint point2) {
        return Math.sqrt((point1.getX() - point2.getX()) * (point1.getX() - point2.getX())
                + (point1.getY() - point2.getY()) * (point1.getY() - point2.getY()));
    }

    public void createObstacleRoute(List<FunctionPoint> back, FunctionPoint f1, FunctionPoint f2,
                                    FunctionPoint fo1, FunctionPoint fo2) {
        // Stops once f1 equals either endpoint of the exit edge, so the last vertex added is a
        // corner of the exit edge.
        if (f1.equals(fo1) || f1.equals(fo2)) {
            return;
        }
        // Gathers the distinct endpoints of the lines returned by f1.getPassMe().
        List<StraightLine> plist = f1.getPassMe();
        List<FunctionPoint> points = new ArrayList<>();
        // 循环点下连线
        for (StraightLine l : plist) {
            FunctionPoint pp1 = l.startPoint;
            FunctionPoint pp2 = l.endPoint;
            if (!points.contains(pp1)) {
                points.add(pp1);
            }
            if (!points.contains(pp2)) {
                points.add(pp2);
            }
        }
        // 移除同一点
        points.remove(f1);
        points.remove(f2);
        // The walk continues only when exactly one neighbour remains after removing f1 and the
        // vertex before it; otherwise the route ends here.
        if (points.size() == 1) {
            FunctionPoint fp = points.get(0);
            FunctionPoint temp = new FunctionPoint(fp.getX(), fp.getY());
            back.add(temp);
            createObstacleRoute(back, fp, f1, fo1, fo2);
        }
    }


    /**
     * 找到了边界的交点之后,就构建路线
     */
    @Override
    public boolean isScanFinished(List<FunctionPoint> path) {
        // Zero, one, or three or more crossings produce no detour, and the scan is reported
        // finished.
        if (interPoint.size() != 2) {//如果相交点少于两个说明处在睚眦节点处 如果大于两个，说明还要继续扫描
            return true;
        } else {
            obstacleRoute1.clear();
            obstacleRoute2.clear();
            // path must be non-empty; its last point decides which crossing is the entry.
            FunctionPoint bfp = path.get(path.size() - 1);
            FunctionPoint fp_1;//靠近的点
            FunctionPoint fp_2;//计算的点

            fp_1 = setFirstPoint(path, bfp);
            fp_2 = interPoint.get(0);

            List<FunctionPoint> temp = createObstacleRoute(obstacleRoute1, obstacleRoute2, fp_1, fp_2);
            if (temp != null) {
                // null when an intersection lies on no edge; path is then left unchanged.
                path.addAll(temp);
            }
            return false;
        }
    }

    private FunctionPoint setFirstPoint(List<FunctionPoint> path, FunctionPoint bfp) {
        double bp1ToInterPoint1 = calculationTwoPointDistance(bfp, interPoint.get(0));
        double bp1ToInterPoint2 = calculationTwoPointDistance(bfp, interPoint.get(1));
        FunctionPoint fp_1;
        // When both distances are equal, index 0 becomes the entry.
        if (bp1ToInterPoint1 > bp1ToInterPoint2) {
            fp_1 = interPoint.get(1);
            interPoint.remove(fp_1);
            obstacleRoute1.add(fp_1);
            obstacleRoute2.add(fp_1);
        } else {
            fp_1 = interPoint.get(0);
            interPoint.remove(fp_1);
            obstacleRoute1.add(fp_1);
            obstacleRoute2.add(fp_1);
        }
        return fp_1;
    }

    /**
     * 计算整条线路的距离
     *
     * @param route
     * @return
     */
    public double sumDistance(List<FunctionPoint> route) {
        double distance = 0;
        // Lists with fewer than two points sum to 0 because the loop bound size()-1 is at most 0;
        // for (0,0), (3,4), (3,10) the sum is 5 + 6 = 11.
        for (int j = 0; j < route.size() - 1; j++) {
            FunctionPoint point1 = route.get(j);
            FunctionPoint point2 = route.get(j + 1);
            distance += calculationTwoPointDistance(point1, point2);
        }
        return distance;
    }
}
