package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import app.chart.core.gfx.draw.SolidBrush;
import app.image.codec.Brush;
import app.image.codec.PathBatch;
import app.image.codec.PathShape;
import app.image.codec.PolylineItem;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

public class ChartRendererTest {

    /**
     * A table-driven preset (code 107, through ScaleLayout and ChartRenderer) scales
     * its 21600-unit geometry to the node's frame, fills each figure, then outlines each one.
     */
    @Test
    public void drawsPresetGeometryScaledToTheFrame() {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(400, 300);
        ShapeNode2 node = new ShapeNode2(30);
        node.setShapeCode(107);
        node.setWidth(216);
        node.setHeight(108);
        // No adjust values and no text margins, as NodeConverter gives a plain shape.
        node.pattern = new ItemList12();
        node.setPathHelper(new Bounds3());
        node.getChildHelper().setColor(Color.red());
        node.getSpacingHelper().setColor(Color.blue());

        node.paintTo(canvas, false);

        ShapeGroup root = (ShapeGroup) canvas.getShapeGroup().getChildren().get(0);
        ShapeGroup shape = (ShapeGroup) ((ShapeGroup) root.getChildren().get(0)).getChildren().get(0);
        List<RenderItem> figures = shape.getChildren();
        assertEquals(10, figures.size());
        for (int i = 0; i < 10; i++) {
            PathShape figure = (PathShape) figures.get(i);
            if (i < 5) {
                assertEquals(Color.red(), ((Brush) figure.getGeometry()).getColor());
            } else {
                assertNull(figure.getGeometry());
                assertEquals(Color.blue(), ((SolidBrush) figure.getStyle().shape).getColor());
            }
            for (RenderItem part : ((PathBatch) figure.getChildren().get(0)).getChildren()) {
                if (!(part instanceof PolylineItem)) {
                    continue;
                }
                float[] xy = ((PolylineItem) part).getCoordinates();
                for (int k = 0; k < xy.length; k += 2) {
                    assertTrue(xy[k] >= 0 && xy[k] <= 216 && xy[k + 1] >= 0 && xy[k + 1] <= 108);
                }
            }
        }
        // The left end starts at three quarters of the height; the right end mirrors it.
        PathBatch left = (PathBatch) ((PathShape) figures.get(0)).getChildren().get(0);
        assertEquals(0f, left.getStartPoint().getX(), 1e-4f);
        assertEquals(81f, left.getStartPoint().getY(), 1e-4f);
        PathBatch right = (PathBatch) ((PathShape) figures.get(1)).getChildren().get(0);
        assertEquals(216f, right.getStartPoint().getX(), 1e-4f);
        assertEquals(81f, right.getStartPoint().getY(), 1e-4f);
    }
}
