package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.image.codec.PathBatch;
import app.image.codec.PathShape;
import app.image.codec.PolylineItem;
import app.image.codec.ShapeGroup;

public class PieLayoutTest {

    /**
     * Radar points start at the top and go clockwise, their radius scaled from the
     * value axis minimum (centre) to its maximum (half the plot width); the outline is closed.
     */
    @Test
    public void placesRadarPointsClockwiseFromTheTop() {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(480, 288);
        ChartModel chart = new ChartModel();
        chart.setGraphics(canvas);
        RenderOptions series = new RenderOptions(chart, chart.getBorderBar(), 57);
        chart.getBorderBar().getElements().add(series);
        for (double value : new double[] {100, 50, 25, 0}) {
            CellGraphics point = new CellGraphics(chart);
            point.setNumericValue(value);
            series.getItems().add(point);
        }
        // The primary value axis from 0 to 100 (its minimum is read as getSpacing, its maximum as
        // getRangeMin).
        chart.getSideBar().setSpacing(0);
        chart.getSideBar().setRangeMin(100);

        ArrayList labels = PieLayout.computePoints(canvas, series, new Bounds(40, 40, 200, 200), 4);

        ShapeGroup drawn = (ShapeGroup) ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren().get(0);
        PathShape outline = (PathShape) drawn.getChildren().get(0);
        float[] xy = ((PolylineItem) ((PathBatch) outline.getChildren().get(0)).getChildren().get(0)).getCoordinates();
        assertArrayEquals(new float[] {140, 40, 190, 140, 140, 165, 140, 140, 140, 40}, xy, 1e-3f);
        // Each label lies beyond its point on the same spoke.
        assertEquals(4, labels.size());
        Point top = (Point) ((Object[]) labels.get(0))[2];
        assertEquals(140f, top.getX(), 1e-3f);
        assertEquals(true, top.getY() < 40f);
        Point right = (Point) ((Object[]) labels.get(1))[2];
        assertEquals(140f, right.getY(), 1e-3f);
        assertEquals(true, right.getX() > 190f);
    }
}
