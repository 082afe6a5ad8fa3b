package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.image.codec.PathShape;
import app.image.codec.ShapeGroup;

/** The standalone 3-D pie laid out from a ChartModel series and drawn with its labels. */
public class PieSeriesTest {

    private PieSeries pie;
    private RenderOptions series;

    static final double[] VALUES = {1, 1, 2};
    static final Color[] COLORS = {Color.red(), Color.green(), Color.blue()};
    static final String[] NAMES = {"A", "B", "C"};

    /**
     * A pie series of 1, 1, 2 on canvas (the third point exploded 20%; the first label at the given
     * position, moved by hand 400 of 4000 grid units right of where the layout puts it).
     */
    static RenderOptions pieSeries(ScaleMapper canvas, int firstLabelPosition) {
        ChartModel chart = new ChartModel();
        chart.setGraphics(canvas);
        RenderOptions series = new RenderOptions(chart, chart.getBorderBar(), 44);
        chart.getBorderBar().getElements().add(series);
        for (double value : VALUES) {
            CellGraphics point = new CellGraphics(chart);
            point.setNumericValue(value);
            series.getItems().add(point);
        }
        series.getItems().getPointAt(2).setExplosion(20);
        Label first = series.getItems().getPointAt(0).getCalloutRenderer();
        first.setType(firstLabelPosition);
        first.getFormat().setShowGrid(false);
        first.getFormat().setStepSize(400);
        return series;
    }

    /** Draws the pie and returns everything drawn. */
    private List<Object> render(int firstLabelPosition) {
        ScaleMapper canvas = ElementRendererTest.newCanvas();
        series = pieSeries(canvas, firstLabelPosition);
        pie = new PieSeries(100, 100, 200, 100, VALUES, COLORS, 0.5f, NAMES, series.getItems());
        pie.applyModel(series);
        pie.draw(canvas);
        pie.drawLabels(canvas, series);
        List<Object> items = new ArrayList<>();
        collect(canvas.getShapeGroup(), items);
        return items;
    }

    static void collect(Object o, List<Object> out) {
        out.add(o);
        if (o instanceof ShapeGroup) {
            for (Object c : ((ShapeGroup) o).getChildren()) {
                collect(c, out);
            }
        }
    }

    static int count(List<Object> items, Class<?> type) {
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
                ScaleMapper.Text text = (ScaleMapper.Text) item;
                texts.append(text.text).append(' ');
                assertTrue(text.box.getX() >= 0 && text.box.getY() >= 0);
            }
        }
        // each slice's label shows its value
        assertEquals("1.0 1.0 2.0 ", texts.toString());
        // the exploded point's slice is moved out of the pie's common ellipse
        PieSlice exploded = null;
        PieSlice other = null;
        for (PieSlice slice : pie.slices) {
            if (slice.getContext() == series.getItems().getPointAt(2)) {
                exploded = slice;
            } else {
                other = slice;
            }
        }
        assertTrue(exploded.getBounds().getX() != other.getBounds().getX());

        // an outside label moved away from its slice, with leader lines on, gets one more path:
        // its leader line
        int plain = count(items, PathShape.class);
        assertTrue(series.getLeftPanel().isVisible());
        assertEquals(plain + 1, count(render(9), PathShape.class));
    }

    /** A leader route is free only when no leg of it enters a slice; the pen is made once. */
    @Test
    public void leaderRoutesMayNotCrossASlice() {
        // the quarter from the right end (200, 50) clockwise to the bottom (100, 100)
        PieSlice[] slices = {new PieSlice(0, 0, 200, 100, 20, 0, 90, Color.red(), 1, 0)};
        LeaderLine line = new LeaderLine(new ChartModel(), 21);
        java.util.ArrayList pens = new java.util.ArrayList();
        java.util.ArrayList across = new java.util.ArrayList(java.util.Arrays.asList(
                new app.chart.common.util.geom.Point(250, 80), new app.chart.common.util.geom.Point(120, 80)));
        java.util.ArrayList outside = new java.util.ArrayList(java.util.Arrays.asList(
                new app.chart.common.util.geom.Point(250, 0), new app.chart.common.util.geom.Point(300, 0)));
        assertTrue(!Collision.tryRoute(null, across, line, slices, pens));
        assertTrue(Collision.tryRoute(null, outside, line, slices, pens));
        assertEquals(1, pens.size());
    }
}
