package com.yt.ythyflylibrary.base.mapsetting.implBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mapbox.geojson.Point;
import com.yt.ythyflylibrary.base.data.MapCircularBean;
import com.yt.ythyflylibrary.base.utils.four.FourAngleBeans;
import com.yt.ythyflylibrary.base.utils.four.FourAngleUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculationManagerTest {

    /** A rectangle about 222 m north-south by 191 m east-west, corners in ring order. */
    private static final double[][] CORNERS = {{31.0, 121.0}, {31.002, 121.0}, {31.002, 121.002}, {31.0, 121.002}};

    /** Plans the sweep as RouteUtils does: from corner 0, along the longer of its two edges. */
    private static List<FunctionPoint> plan(double spacing, double extend) {
        return plan(null, spacing, extend);
    }

    /** As above, along the given heading instead when it is not null. */
    private static List<FunctionPoint> plan(Float heading, double spacing, double extend) {
        FunctionPoint[] area = new FunctionPoint[CORNERS.length];
        for (int i = 0; i < CORNERS.length; i++) {
            area[i] = new FunctionPoint(CORNERS[i][0], CORNERS[i][1]);
        }
        FunctionPoint start = new FunctionPoint(CORNERS[0][0], CORNERS[0][1]);
        StraightLine toLast = new StraightLine(start, new FunctionPoint(CORNERS[3][0], CORNERS[3][1]));
        StraightLine toNext = new StraightLine(start, new FunctionPoint(CORNERS[1][0], CORNERS[1][1]));
        StraightLine longer = toLast.getLineDistance() > toNext.getLineDistance() ? toLast : toNext;
        return new CalculationManager(new AreaMassif(area)).startCalculat(start, heading != null ? heading : longer.getRotate(start), spacing, extend);
    }

    @Test
    public void sweepStaysInsideWithLinesSpacingApart() {
        List<FunctionPoint> route = plan(20, 0);
        // Two turn points lead in and two lead out; between them each pass is a pair of ends.
        List<FunctionPoint> passes = route.subList(2, route.size() - 2);
        assertTrue(passes.size() >= 2 * 9);
        assertEquals(0, passes.size() % 2);
        double metresPerDegLng = 111319.49 * Math.cos(Math.toRadians(31.001));
        double lastLng = Double.NaN;
        for (int i = 0; i < passes.size(); i += 2) {
            FunctionPoint a = passes.get(i), b = passes.get(i + 1);
            // Each pass runs north-south across the whole area, from border to border, and turns back.
            assertEquals(a.getY(), b.getY(), 1e-9);
            assertEquals(0.002, Math.abs(a.getX() - b.getX()), 1e-7);
            assertTrue(a.getY() > 121.0 && a.getY() < 121.002);
            if (i > 0) {
                assertEquals(passes.get(i - 1).getX(), a.getX(), 1e-7);
                double gap = (a.getY() - lastLng) * metresPerDegLng;
                assertTrue("gap " + gap, gap > 15 && gap <= 20);
                assertEquals((passes.get(2).getY() - passes.get(0).getY()) * metresPerDegLng, gap, 0.01);
            }
            lastLng = a.getY();
        }
        // The turn points lie outside the area, beside the first and the last pass.
        assertTrue(route.get(0).getY() < 121.0);
        assertTrue(route.get(route.size() - 1).getY() > 121.002);
    }

    @Test
    public void aHeadingOf360ExtendsThePassesAsNorthDoes() {
        List<FunctionPoint> north = plan(0f, 20, 10), full = plan(360f, 20, 10);
        assertEquals(north.size(), full.size());
        for (int i = 0; i < north.size(); i++) {
            assertEquals(north.get(i).getX(), full.get(i).getX(), 1e-7);
            assertEquals(north.get(i).getY(), full.get(i).getY(), 1e-7);
        }
    }

    @Test
    public void fourAnglesOfThreeCornersGiveTheMissingSideCornerZero() {
        // Corners (type 0) alternate with edge midpoints (type 1); no corner lies west of the centre.
        List<MapCircularBean> ring = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            double[] a = CORNERS[i], b = CORNERS[(i + 1) % 3];
            ring.add(new MapCircularBean(Point.fromLngLat(a[1], a[0]), 0));
            ring.add(new MapCircularBean(Point.fromLngLat((a[1] + b[1]) / 2, (a[0] + b[0]) / 2), 1));
        }
        List<FourAngleBeans> angles = new FourAngleUtils().FourAngle(ring);
        assertEquals(4, angles.size());
        assertEquals(CORNERS[0][1], angles.get(3).getLatLng().getY(), 1e-9);
    }
}
