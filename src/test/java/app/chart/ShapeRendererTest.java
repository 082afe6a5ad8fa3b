package app.chart;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import app.chart.core.gfx.draw.SolidBrush;
import app.image.codec.Brush;
import app.image.codec.PathShape;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

public class ShapeRendererTest {

    /** A rectangle node (shape code 1) at 10, 20 of the size, with the text "Hi" and no margins of its own. */
    static ShapeNode2 textNode(float width, float height) {
        ShapeNode2 node = new ShapeNode2(30);
        node.setShapeCode(1);
        node.setPosX(10);
        node.setPosY(20);
        node.setWidth(width);
        node.setHeight(height);
        node.setText("Hi");
        node.setPathHelper(new Bounds3());
        return node;
    }

    /** A rectangle node paints its fill, then its outline, then its text inside. */
    @Test
    public void paintsFillOutlineAndTextOfAShape() {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(400, 300);
        // The text margins (none of its own), as NodeConverter gives an auto-margin shape.
        ShapeNode2 node = textNode(100, 50);
        node.getChildHelper().setColor(Color.red());
        node.getSpacingHelper().setColor(Color.blue());
        node.getSpacingHelper().setWidth(2);

        node.paintTo(canvas, false);

        List<RenderItem> items = ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren();
        assertEquals(3, items.size());
        PathShape fill = (PathShape) ((ShapeGroup) items.get(0)).getChildren().get(0);
        assertEquals(Color.red(), ((Brush) fill.getGeometry()).getColor());
        PathShape outline = (PathShape) ((ShapeGroup) items.get(1)).getChildren().get(0);
        assertEquals(Color.blue(), ((SolidBrush) outline.getStyle().shape).getColor());
        // 2 px at 96 dpi is 1.5 pt.
        assertEquals(1.5f, outline.getStyle().fontSize, 0f);
        // The rectangle's outline runs round the node's box, wherever the box stands.
        float[] corners = ((app.image.codec.PolylineItem) ((ShapeGroup) outline.getChildren().get(0))
                .getChildren().get(0)).getCoordinates();
        org.junit.Assert.assertArrayEquals(new float[] {10, 20, 110, 20, 110, 70, 10, 70}, corners, 0f);
        ScaleMapper.Text text = (ScaleMapper.Text) items.get(2);
        assertEquals("Hi", text.text);
        // Inside the outline (half its width) and the quarter inset of the default stroke style.
        assertEquals(13f, text.box.getX(), 0f);
        assertEquals(96f, text.box.getWidth(), 0f);
    }

    /** A node painted first still has outer bounds, the same as one asked for them at once. */
    @Test
    public void paintedNodeStillHasOuterBounds() {
        ShapeNode2 node = textNode(100, 50);
        node.paintTo(AbstractGraphicsCanvasTest.canvasInPoints(400, 300), false);
        assertEquals(textNode(100, 50).getOuterBounds(), node.getOuterBounds());
    }

    /**
     * Shape code 40 (a five-part curved connector) with no adjust values of its own takes the
     * centre for all three, so its S-curve runs through the middle of its box.
     */
    @Test
    public void curvedConnectorWithoutAdjustValuesRunsThroughTheCentre() {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(400, 300);
        ShapeNode2 node = new ShapeNode2(30);
        node.setShapeCode(40);
        node.pattern = new ItemList12();
        node.setWidth(216);
        node.setHeight(216);
        node.setPathHelper(new Bounds3());
        node.paintTo(canvas, false);
        List<app.chart.common.util.geom.Point> ends = new java.util.ArrayList<>();
        curveEnds(canvas.getShapeGroup(), ends);
        boolean centre = false;
        for (app.chart.common.util.geom.Point end : ends) {
            centre |= end.getX() == 108f && end.getY() == 108f;
        }
        org.junit.Assert.assertTrue(centre);
    }

    private static void curveEnds(RenderItem item, List<app.chart.common.util.geom.Point> ends) {
        if (item instanceof app.image.codec.CurveItem) {
            ends.add(((app.image.codec.CurveItem) item).getSegment().getEnd());
        }
        if (item instanceof ShapeGroup) {
            for (Object child : ((ShapeGroup) item).getChildren()) {
                curveEnds((RenderItem) child, ends);
            }
        }
    }
}
