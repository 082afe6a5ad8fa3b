package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;

/** A connector no wider than its line is drawn as a straight vertical line. */
public class ElbowConnectorTest {

    @Test
    public void connectorWithinItsLineWidthIsAStraightLine() {
        PageLayoutOptions box = new PageLayoutOptions(1);
        box.columnSpan = 1;
        box.setContentWidth(3);
        box.setContentHeight(100);
        // a line 4 pixels wide, as ElementLayout sets it from the shape's line
        box.getSizer().setScale(4);
        ScaleMapper canvas = (ScaleMapper) RendererFactory.create(RendererFactory.apsType, 400, 300,
                ChartType.getDefault(), null, null, null, null);
        Point[] points = new ElbowConnector(canvas, 0, 0, box).createPaint(new Rect(0, 0, 3, 100)).getPathPoints();
        assertEquals(2, points.length);
        assertEquals(points[0].getX(), points[1].getX(), 0f);
        assertEquals(100f, Math.abs(points[1].getY() - points[0].getY()), 0f);
    }
}
