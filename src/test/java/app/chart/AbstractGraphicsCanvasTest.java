package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

import app.chart.canvas.core.shape.impl.GradientBrush;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.core.gfx.draw.SolidBrush;
import app.chart.core.gfx.draw.path.GradientStops;
import app.chart.core.system.drawing.shapes.ArrowCap;
import app.image.codec.Brush;
import app.image.codec.CubicSegment;
import app.image.codec.CurveItem;
import app.image.codec.CurveList;
import app.image.codec.LabeledShape;
import app.image.codec.PathBatch;
import app.image.codec.PathShape;
import app.image.codec.PolylineItem;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;
import app.viewer.core.document.model.shape.Dash;

public class AbstractGraphicsCanvasTest {

    /** A recording canvas of the size, drawn on in points (the renderers' page unit). */
    static ScaleMapper canvasInPoints(int width, int height) {
        ScaleMapper canvas = (ScaleMapper) RendererFactory.create(RendererFactory.apsType, width, height,
                ChartType.getDefault(), null, null, null, null);
        canvas.setPageUnit(3);
        return canvas;
    }

    /** The group new shapes go into: the only child of the root. */
    private static List<RenderItem> drawn(ScaleMapper canvas) {
        return ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren();
    }

    @Test
    public void recordsDrawingCallsAsShapeTree() {
        ScaleMapper canvas = canvasInPoints(200, 100);
        SolidBrush paint = new SolidBrush(Color.black());

        canvas.drawLine(new Brush(Color.red(), 2f), 0, 0, 10, 0);
        canvas.pushGroup();
        canvas.translate(5, 5);
        canvas.fillRect(paint, 1, 2, 3, 4);
        canvas.restoreClip(null);
        canvas.drawText(new Rect(0, 0, 10, 10), "a\\b");

        List<RenderItem> items = drawn(canvas);
        assertEquals(3, items.size());

        PathShape line = (PathShape) items.get(0);
        // A pen width in pixels at 96 dpi is recorded in points.
        assertEquals(1.5f, line.getStyle().fontSize, 0f);
        PathBatch lineBatch = (PathBatch) line.getChildren().get(0);
        float[] coords = ((PolylineItem) lineBatch.getChildren().get(0)).getCoordinates();
        assertEquals(10f, coords[2], 0f);

        ShapeGroup group = (ShapeGroup) items.get(1);
        PathShape rect = (PathShape) group.getChildren().get(0);
        assertEquals(5f, rect.getTransform().getMatrix()[4], 0f);
        assertNotSame(paint, rect.getGeometry());
        assertTrue(rect.getGeometry() instanceof SolidBrush);
        // After restoreClip the translation no longer applies.
        assertEquals(0f, canvas.getTransform().getMatrix()[4], 0f);

        LabeledShape label = (LabeledShape) ((ShapeGroup) items.get(2)).getChildren().get(0);
        assertEquals("a/b", label.getLabel());
    }

    @Test
    public void gradientFillIsRecordedWithItsStops() {
        ScaleMapper canvas = canvasInPoints(200, 100);
        GradientBrush gradient = new GradientBrush(new Rect(0, 0, 10, 10), Color.red(), Color.blue(), 0f);
        GradientStops stops = new GradientStops();
        stops.setColors(new Color[] {Color.red(), Color.green(), Color.blue()});
        stops.setPositions(new float[] {0f, 0.5f, 1f});
        gradient.setStops(stops);
        canvas.fillRect(gradient, 0, 0, 10, 10);
        GradientBrush recorded = (GradientBrush) ((PathShape) drawn(canvas).get(0)).getGeometry();
        assertEquals(Color.green(), recorded.getStops().getColors()[1]);
    }

    @Test
    public void pageUnitScalesCoordinatesToPoints() {
        ScaleMapper canvas = canvasInPoints(200, 100);
        canvas.setPageUnit(2);
        canvas.drawLine(new Brush(Color.red()), 0, 0, 96, 0);
        PathBatch batch = (PathBatch) ((PathShape) drawn(canvas).get(0)).getChildren().get(0);
        assertEquals(72f, ((PolylineItem) batch.getChildren().get(0)).getCoordinates()[2], 0f);
    }

    @Test
    public void curveThroughPointsUsesNeighboursForTangents() {
        ScaleMapper canvas = canvasInPoints(200, 100);
        Point[] points = {new Point(0, 0), new Point(30, 0), new Point(30, 30), new Point(60, 30)};
        canvas.drawCurve(new Brush(Color.red()), points);

        PathBatch batch = (PathBatch) ((PathShape) drawn(canvas).get(0)).getChildren().get(0);
        assertEquals(0f, batch.getStartPoint().getX(), 0f);
        List<CubicSegment> segments = ((CurveList) batch.getChildren().get(0)).getSegments();
        assertEquals(3, segments.size());
        // The first point is its own predecessor: control 1 = p0 + (p1 - p0) * 0.5 / 3.
        assertEquals(5f, segments.get(0).getControl1().getX(), 1e-4f);
        assertEquals(30f, segments.get(0).getEnd().getX(), 0f);
        assertEquals(60f, segments.get(2).getEnd().getX(), 0f);
    }

    @Test(timeout = 5000)
    public void curveWithCustomCapIsDrawnOnceWithoutLooping() {
        ScaleMapper canvas = canvasInPoints(200, 100);
        Brush pen = new Brush(Color.red());
        pen.setCustomEndCap(new ArrowCap(3, 3, true));
        canvas.drawCurve(pen, new Point[] {new Point(0, 0), new Point(10, 10), new Point(20, 0)});

        assertEquals(1, drawn(canvas).size());
        // The custom cap is taken off the caller's pen and handed to the cap renderer.
        assertEquals(0, pen.getEndCap());
    }

    @Test
    public void pathIsConvertedOneBatchPerFigure() {
        PathBuilder path = new PathBuilder();
        path.addLines(new Point[] {new Point(0, 0), new Point(40, 0), new Point(40, 40)});
        path.closeFigure();
        path.addBezier(0, 0, 8, 0, 16, 8, 16, 16);

        // fromShape maps pixels at 96 dpi to points.
        PathShape shape = PathConverter.fromShape(path);
        assertEquals(2, shape.getChildren().size());
        PathBatch lines = (PathBatch) shape.getChildren().get(0);
        assertTrue(lines.isClosed());
        float[] coords = ((PolylineItem) lines.getChildren().get(0)).getCoordinates();
        assertEquals(6, coords.length);
        assertEquals(30f, coords[4], 0f);
        PathBatch curve = (PathBatch) shape.getChildren().get(1);
        CubicSegment segment = ((CurveItem) curve.getChildren().get(0)).getSegment();
        assertEquals(12f, segment.getEnd().getY(), 0f);
    }

    @Test
    public void measuresTextThroughTheTextRenderer() {
        ScaleMapper canvas = canvasInPoints(200, 100);
        Dash font = new Dash("Dialog", 12f);
        Size2 line = canvas.loadFont("aaaa bbbb", font);
        // Too narrow for both words: the text wraps at the space onto a second line.
        Size2 wrapped = canvas.loadFontSized("aaaa bbbb", font, (int) (line.getWidth() * 0.75f), null);
        assertEquals(2 * line.getHeight(), wrapped.getHeight(), 1e-3f);
        assertTrue(wrapped.getWidth() < line.getWidth());
    }

    @Test
    public void errorPaths() {
        try {
            RendererFactory.create(1, 10, 10, ChartType.getDefault(), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        ScaleMapper canvas = canvasInPoints(200, 100);
        try {
            canvas.restoreClip(null);
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            canvas.setPageUnit(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(3, canvas.getPageUnit());
    }
}
