package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.ShapeGroup;
import org.junit.Test;

public class BubbleRendererTest {

    private static boolean hasPoint(PathBuilder path, float x, float y) {
        for (Point p : path.getPathPoints()) {
            if (Math.abs(p.getX() - x) < 0.01f && Math.abs(p.getY() - y) < 0.01f) {
                return true;
            }
        }
        return false;
    }

    private static PathBuilder bubble(Rect rect, int... adjustments) {
        Canvas canvas = RendererFactory.create(RendererFactory.apsType, 400, 300, ChartType.getDefault(), null, null,
                null, null);
        ShapeNode2 node = new ShapeNode2(30);
        node.pattern = new ItemList12();
        for (int i = 0; i + 1 < adjustments.length; i += 2) {
            PathEntry entry = new PathEntry();
            entry.setId(adjustments[i]);
            entry.setValue(adjustments[i + 1]);
            node.pattern.items.add(entry);
        }
        return new BubbleRenderer(canvas, 0, 0, node).createPathBuilder(rect);
    }

    @Test
    public void spikeReachesTheAdjustedTipUnlessTheTipIsInside() {
        Rect rect = new Rect(0, 0, 216, 100);
        // defaults (1111, 26041 of 21600): the tip lies below the body, near its left edge
        PathBuilder callout = bubble(rect);
        assertTrue(hasPoint(callout, 216 * 1111f / 21600, 100 * 26041f / 21600));
        // adjust values 327/328 move the tip: 30000 and 10800 of 21600, past the right edge at mid height
        PathBuilder moved = bubble(rect, 327, 30000, 328, 10800);
        assertTrue(hasPoint(moved, 216 * 30000f / 21600, 50));
        // a tip inside the body gives the plain rounded rectangle
        PathBuilder plain = bubble(rect, 327, 10800, 328, 10800);
        assertFalse(hasPoint(plain, 108, 50));
    }

    @Test
    public void paintsTheBubbleThenItsTextInsideTheOutline() {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(400, 300);
        ShapeNode2 node = ShapeRendererTest.textNode(216, 100);
        node.pattern = new ItemList12();
        node.getSpacingHelper().setWidth(2);
        new BubbleRenderer(canvas, 10, 20, node).paintAll();

        ShapeGroup page = (ShapeGroup) canvas.getShapeGroup().getChildren().get(0);
        ScaleMapper.Text text = (ScaleMapper.Text) page.getChildren().get(2);
        assertEquals("Hi", text.text);
        // out by half the 2 px line, then in from the left by the text font's em size (8) rounded up
        assertEquals(17f, text.box.getX(), 0f);
        assertEquals(19f, text.box.getY(), 0f);
    }
}
