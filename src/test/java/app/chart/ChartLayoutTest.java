package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;

public class ChartLayoutTest {

    /**
     * Part 12 J2 / part 22 J2: a 3-D column chart (type 17, one series of four points, default
     * rotation 15/20, gap depth and gap width 150 %) gets a box that fits the frame, and the slot
     * geometry picks the box's floor corners.
     */
    @Test
    public void sizesThe3dBoxAndPicksItsCorners() {
        ChartModel chart = new ChartModel();
        chart.setChartType(17);
        RenderOptions series = new RenderOptions(chart, chart.getBorderBar(), 17);
        chart.getBorderBar().getElements().add(series);
        for (int i = 0; i < 4; i++) {
            series.getItems().add(new CellGraphics(chart));
        }

        ChartLayout.layoutBar(chart, new Bounds(0, 0, 300, 200), false);

        PlotArea box = chart.getDragHandler();
        // Four slots a series: depth is a quarter of the width. The top-face fit wins:
        // 200 * 300 / (300 * sin 15 / 4 + 200); a lone type-17 series shrinks the height to 0.67.
        double width = 60000 / (300 * Math.sin(Math.toRadians(15)) / 4 + 200);
        assertEquals(width, box.getWidth(), 1e-3);
        assertEquals(width / 4, box.getDepth(), 1e-3);
        assertEquals(200 * width / 300 * 0.67, box.getHeight(), 1e-3);
        assertEquals((300 - width) / 2, box.getLeft(), 1e-3);
        assertEquals(200 - (200 - box.getHeight()) / 2, box.getBottom(), 1e-3);

        Point[] corners = ChartLayout2.computeShapeRects(chart);
        // The floor's front edge and its back edge, moved by the depth seen at 20 and 15 degrees.
        double side = box.getDepth() * Math.sin(Math.toRadians(20));
        assertEquals(150 - (width + side) / 2, corners[0].getX(), 1e-3);
        assertEquals(corners[0].getX() + width, corners[1].getX(), 1e-3);
        assertEquals(corners[1].getX() + side, corners[2].getX(), 1e-3);
        assertEquals(corners[0].getY() - box.getDepth() * Math.sin(Math.toRadians(15)), corners[2].getY(), 1e-3);
        assertEquals(corners[0].getY() - box.getHeight(), corners[4].getY(), 1e-3);

        Point[] sorted = ChartGeometry.sortedSlots(chart);
        assertAt(corners[3], sorted[2]);
        assertAt(corners[2], sorted[3]);
        Point[] ends = ChartGeometry.visibleSlots(chart);
        assertAt(corners[1], ends[0]);
        assertAt(corners[2], ends[1]);
    }

    private static void assertAt(Point expected, Point actual) {
        assertEquals(expected.getX(), actual.getX(), 0f);
        assertEquals(expected.getY(), actual.getY(), 0f);
    }
}
