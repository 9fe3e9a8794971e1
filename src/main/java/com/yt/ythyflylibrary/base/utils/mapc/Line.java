package com.yt.ythyflylibrary.base.utils.mapc;

import com.yt.ythyflylibrary.base.utils.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * A straight segment between two points, longitude and latitude taken as plane coordinates.
 */
public class Line {
    private final Point start;
    private final Point end;

    public Line(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    /**
     * The edges of the closed polygon: each vertex to the next, the last back to the first.
     */
    public static List<Line> getLines(List<Point> points) {
        List<Line> lines = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            lines.add(new Line(points.get(i), points.get((i + 1) % points.size())));
        }
        return lines;
    }

    private static double cross(Point a, Point b, Point c) {
        return (b.longitude() - a.longitude()) * (c.latitude() - a.latitude())
                - (b.latitude() - a.latitude()) * (c.longitude() - a.longitude());
    }

    private static boolean within(Point a, Point b, Point p) {
        return Math.min(a.longitude(), b.longitude()) <= p.longitude() && p.longitude() <= Math.max(a.longitude(), b.longitude())
                && Math.min(a.latitude(), b.latitude()) <= p.latitude() && p.latitude() <= Math.max(a.latitude(), b.latitude());
    }

    /**
     * Whether the point lies on this segment.
     */
    public boolean isContainsPoint(Point point) {
        return Math.abs(cross(start, end, point)) < 1e-12 && within(start, end, point);
    }

    /**
     * Whether the two segments meet; touching counts.
     */
    public boolean isIntersect(Line line) {
        double d1 = cross(line.start, line.end, start);
        double d2 = cross(line.start, line.end, end);
        double d3 = cross(start, end, line.start);
        double d4 = cross(start, end, line.end);
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
            return true;
        }
        return line.isContainsPoint(start) || line.isContainsPoint(end) || isContainsPoint(line.start) || isContainsPoint(line.end);
    }
}
