package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.image.codec.PathShape;
import app.image.codec.ShapeGroup;

/** Part 12: a pie chart laid out from a ChartModel series and drawn with its slice labels. */
public class PieChartTest {

    private PieChart pie;
    private RenderOptions series;

    /** Draws a pie of 1, 1, 2 (the third point exploded 20%) and returns everything drawn. */
    private List<Object> render(int firstLabelPosition) {
        ScaleMapper canvas = (ScaleMapper) RendererFactory.create(RendererFactory.apsType, 400, 300,
                ChartType.getDefault(), null, null, null, null);
        canvas.setPageUnit(3);
        ChartModel chart = new ChartModel();
        chart.setGraphics(canvas);
        series = new RenderOptions(chart, chart.getBorderBar(), 44);
        chart.getBorderBar().getElements().add(series);
        double[] values = {1, 1, 2};
        for (double value : values) {
            CellGraphics point = new CellGraphics(chart);
            point.setNumericValue(value);
            series.getItems().add(point);
        }
        series.getItems().getPointAt(2).setExplosion(20);
        Label first = series.getItems().getPointAt(0).getCalloutRenderer();
        first.setType(firstLabelPosition);
        // a label moved by hand: 400 of 4000 grid units right of where the layout puts it
        first.getFormat().setShowGrid(false);
        first.getFormat().setStepSize(400);
        pie = new PieChart(100, 100, 200, 100, values, new Color[] {Color.red(), Color.green(), Color.blue()}, 0.5f,
                new String[] {"A", "B", "C"}, series.getItems());
        pie.applyModel(series);
        pie.draw(canvas);
        pie.drawSlices(canvas, series);
        List<Object> items = new ArrayList<>();
        collect(canvas.getShapeGroup(), items);
        return items;
    }

    private static void collect(Object o, List<Object> out) {
        out.add(o);
        if (o instanceof ShapeGroup) {
            for (Object c : ((ShapeGroup) o).getChildren()) {
                collect(c, out);
            }
        }
    }

    private static int count(List<Object> items, Class<?> type) {
        int n = 0;
        for (Object item : items) {
            n += type.isInstance(item) ? 1 : 0;
        }
        return n;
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
        assertEquals(count(items, PathShape.class) + 1, count(render(9), PathShape.class));
    }
}
