package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    /**
     * Part 12 J3: a bar chart (type 6) rendered with its series' default error bars (both sides, a
     * fixed value of 1) gives each point a bar at the end of its bar, one axis unit long each way:
     * the values 1 to 4 on an axis from 0 to 4 across the plot.
     */
    @Test
    public void barChartErrorBarsSpanOneAxisUnitFromEachBarsEnd() {
        ScaleMapper canvas = (ScaleMapper) RendererFactory.create(RendererFactory.apsType, 480, 288,
                ChartType.getDefault(), null, null, null, null);
        canvas.setPageUnit(3);
        ChartModel chart = new ChartModel();
        chart.setChartType(6);
        chart.setGraphics(canvas);
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        chart.setWorkbook(new Workbook2(sheet));
        RenderOptions series = new RenderOptions(chart, chart.getBorderBar(), 6);
        chart.getBorderBar().add(series);
        for (int value = 1; value <= 4; value++) {
            CellGraphics point = new CellGraphics(chart);
            point.setNumericValue(value);
            point.setValue(Double.valueOf(value));
            series.getItems().add(point);
        }
        ErrorBarSpec errorBars = series.getDefaultSelector();

        chart.render();

        PlotArea plot = chart.getDragHandler();
        float unit = plot.getWidth() / 4;
        assertEquals(4, errorBars.anchors.size());
        float previousY = Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            Anchor2 bar = (Anchor2) errorBars.anchors.get(i);
            assertEquals(plot.getLeft() + (i + 1) * unit, bar.renderer.getX(), 1e-3f);
            assertEquals(unit, bar.width, 1e-3f);
            assertEquals(unit, bar.height, 1e-3f);
            assertTrue(bar.renderer.getY() < previousY);
            previousY = bar.renderer.getY();
        }
    }
}
