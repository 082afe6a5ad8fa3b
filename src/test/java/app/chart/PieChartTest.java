package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.image.codec.PathShape;

/** A pie chart laid out from a ChartModel series and drawn with its slice labels. */
public class PieChartTest {

    private PieChart pie;
    private RenderOptions series;

    /** Draws the pie of PieSeriesTest's series and returns everything drawn. */
    private List<Object> render(int firstLabelPosition) {
        ScaleMapper canvas = ElementRendererTest.newCanvas();
        series = PieSeriesTest.pieSeries(canvas, firstLabelPosition);
        // the hand offset that puts the first label above the pie's rim, clear of every slice
        series.getItems().getPointAt(0).getCalloutRenderer().getFormat().setStepSize(-400);
        pie = new PieChart(100, 100, 200, 100, PieSeriesTest.VALUES, PieSeriesTest.COLORS, 0.5f,
                PieSeriesTest.NAMES, series.getItems());
        pie.applyModel(series);
        pie.draw(canvas);
        pie.drawSlices(canvas, series);
        List<Object> items = new ArrayList<>();
        PieSeriesTest.collect(canvas.getShapeGroup(), items);
        return items;
    }

    @Test
    public void drawsTheSlicesTheirLabelsAndALeaderLine() {
        List<Object> items = render(0);
        StringBuilder texts = new StringBuilder();
        for (Object item : items) {
            if (item instanceof ScaleMapper.Text) {
                texts.append(((ScaleMapper.Text) item).text).append(' ');
            }
        }
        // each slice's label shows its value
        assertEquals("1.0 1.0 2.0 ", texts.toString());
        // slices run clockwise from the top (first-slice angle 0 turned by -90); the exploded
        // third point's slice is moved out of the common ellipse
        ArcShape[] slices = pie.getSlices();
        assertEquals(3, slices.length);
        assertEquals(270f, slices[0].getStartAngle(), 1e-3f);
        assertEquals(180f, slices[2].getSweepAngle(), 1e-3f);
        assertTrue(slices[2].getOval().getX() < slices[0].getOval().getX());

        // an outside label with a hand offset and leader lines on gets one more path: its leader line
        assertEquals(PieSeriesTest.count(items, PathShape.class) + 1, PieSeriesTest.count(render(9), PathShape.class));
    }
}
