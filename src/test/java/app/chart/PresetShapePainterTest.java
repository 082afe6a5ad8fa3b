package app.chart;

import static app.chart.ElementRendererTest.corners;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import app.chart.common.util.geom.Rect;
import app.image.codec.CurveItem;
import app.image.codec.PathBatch;
import app.image.codec.PathShape;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

public class PresetShapePainterTest {

    private static List<RenderItem> paint(Label label) {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(400, 300);
        new PresetShapePainter(canvas, label, new Rect(100, 100, 100, 50)).paint();
        return ((ShapeGroup) ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren().get(0)).getChildren();
    }

    /** A data label's rounded-rectangle shape is filled, then outlined. */
    @Test
    public void paintsTheLabelShape() {
        Label label = new Label(new ChartModel(), null, 12);
        label.shapeType = 1;
        label.getAdjustValues().addEntry(guide(0.0));
        List<RenderItem> items = paint(label);

        // fill, then outline, over the box grown by sqrt(2) about its centre; radius 0: square corners
        assertEquals(2, items.size());
        float[] square = {79.28932f, 89.64466f, 220.71068f, 89.64466f, 220.71068f, 160.35535f, 79.28932f, 160.35535f};
        assertArrayEquals(square, corners(items.get(0)), 0.001f);
        assertArrayEquals(square, corners(items.get(1)), 0.001f);

        // without its one adjust value the shape takes the default radius (0.2 of the short side)
        Label plain = new Label(new ChartModel(), null, 12);
        plain.shapeType = 1;
        PathBatch rounded = (PathBatch) ((PathShape) paint(plain).get(0)).getChildren().get(0);
        assertTrue(rounded.getChildren().get(0) instanceof CurveItem);
    }

    private static ShapeGuide guide(double value) {
        ShapeGuide guide = new ShapeGuide("adj", "val 0");
        guide.setValue(value);
        return guide;
    }
}
