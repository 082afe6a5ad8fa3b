package app.chart;

import static app.chart.ElementRendererTest.corners;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

import app.chart.core.gfx.draw.SolidBrush;
import app.image.codec.PathShape;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

public class AutoFitTextItemTest {

    /** A new chart (the second root) renders its frame's fill, then its border. */
    @Test
    public void rendersTheFrameOfANewChart() {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(533, 400);
        AutoFitTextItem chart = new AutoFitTextItem();
        chart.setCanvas(canvas);

        chart.render();

        List<RenderItem> items = ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren();
        assertEquals(2, items.size());
        float[] frame = {0, 0, 533, 0, 533, 400, 0, 400};
        PathShape fill = (PathShape) items.get(0);
        assertArrayEquals(frame, corners(fill), 0f);
        PathShape border = (PathShape) items.get(1);
        assertNull(border.getGeometry());
        assertEquals(Color.black(), ((SolidBrush) border.getStyle().shape).getColor());
        assertArrayEquals(frame, corners(border), 0f);
    }

    /** An axis clamps values to its range, on the log scale when it is set. */
    @Test
    public void clampsValuesToTheAxisRange() {
        Axis axis = new AutoFitTextItem().getValueAxis();
        axis.setMaximum(1000);
        // The lower bound is the axis' tick value.
        axis.setTickValue(10);
        assertEquals(1000, axis.clampToRange(5000), 0);
        assertEquals(10, axis.clampToRange(1), 0);
        assertEquals(50, axis.clampToRange(50), 0);
        axis.setAutoScale(true);
        assertEquals(3, axis.clampToRange(5000), 1e-12);
        assertEquals(1, axis.clampToRange(0.5), 1e-12);
    }
}
