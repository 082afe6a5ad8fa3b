package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import app.chart.common.util.geom.ArcPoint;
import app.chart.core.common.drawing.TextStyle;
import app.chart.core.gfx.draw.SolidBrush;
import app.image.codec.Brush;
import app.image.codec.PathShape;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;
import app.viewer.core.document.model.shape.FontProportions;

public class LineRendererTest {

    /**
     * The text effect draws the text as a path once per offset step, each copy
     * stroked in the end colour and filled in the start colour, and measures its reach.
     */
    @Test
    public void drawsOffsetCopiesOfTheTextPath() {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(400, 300);
        LineRenderer effect = new LineRenderer();
        effect.setup(Color.red(), Color.blue(), 2, 3, 3);
        FontProportions family = new FontProportions("SansSerif");
        assertTrue(effect.draw(canvas, family, 0, 20, "Ab", new ArcPoint(10, 10), TextStyle.getDefault()));
        List<RenderItem> items = ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren();
        // offsets 3 apart: three copies, each stroked in blue, then filled in red
        assertEquals(6, items.size());
        for (int i = 0; i < items.size(); i += 2) {
            assertEquals(Color.blue(), ((SolidBrush) ((PathShape) items.get(i)).getStyle().shape).getColor());
            assertEquals(Color.red(), ((Brush) ((PathShape) items.get(i + 1)).getGeometry()).getColor());
        }

        float[] x = {0};
        float[] y = {0};
        assertTrue(effect.measure(canvas, family, 0, 20, "Ab", new ArcPoint(10, 10), TextStyle.getDefault(), x, y));
        // the text's right and bottom edge, plus half the 2-wide stroke
        assertTrue(x[0] > 11 && y[0] > 11);
    }
}
