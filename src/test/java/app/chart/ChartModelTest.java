package app.chart;

import static app.chart.ElementRendererTest.corners;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;

import app.chart.core.gfx.draw.SolidBrush;
import app.image.codec.Brush;
import app.image.codec.PathShape;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

public class ChartModelTest {

    /** A new chart renders its background, then its border, over its 480 x 288 frame. */
    @Test
    public void rendersBackgroundAndBorderOfANewChart() {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(480, 288);
        ChartModel chart = new ChartModel();
        chart.setGraphics(canvas);

        chart.render();

        List<RenderItem> items = ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren();
        assertEquals(2, items.size());
        PathShape background = (PathShape) items.get(0);
        assertEquals(Color.white(), ((Brush) background.getGeometry()).getColor());
        float[] frame = {0.5f, 0.5f, 480.5f, 0.5f, 480.5f, 288.5f, 0.5f, 288.5f};
        assertArrayEquals(frame, corners(background), 0f);
        PathShape border = (PathShape) items.get(1);
        assertEquals(Color.black(), ((SolidBrush) border.getStyle().shape).getColor());
        assertArrayEquals(frame, corners(border), 0f);
    }

    /** A series equals no object of another class. */
    @Test
    public void seriesDoesNotEqualAnObjectOfAnotherClass() {
        ChartModel chart = new ChartModel();
        assertFalse(new RenderOptions(chart, chart.getBorderBar(), 57).equals(chart));
    }
}
