package app.chart;

import static app.chart.ElementRendererTest.corners;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.chart.common.util.geom.ArcPoint;
import app.chart.core.gfx.draw.SolidBrush;
import app.image.codec.Brush;
import app.image.codec.PathShape;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

public class PageRendererTest {

    private static PathOp command(int code, int... xy) {
        PathOp op = new PathOp();
        op.setType(code);
        ArrayList<ArcPoint> points = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new ArcPoint(xy[i], xy[i + 1]));
        }
        op.setPoints(points);
        return op;
    }

    /**
     * A shape node with its own geometry (shape code 0) is drawn from its paths: codes
     * 2 start, 0 line, 3 close, scaled from the path's units into the node's box.
     */
    @Test
    public void paintsTheNodesOwnGeometry() {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(400, 300);
        ChartSettings path = new ChartSettings();
        path.setTimeEnd(100);
        path.setTimeStart(50);
        path.setHidden(true);
        path.setEnabled(true);
        path.setEntries(new ArrayList<>(List.of(command(2, 0, 0), command(0, 0, 0, 100, 0),
                command(0, 100, 0, 100, 50), command(3))));
        ItemHolder pattern = new ItemHolder();
        pattern.setItems(new ArrayList<>(List.of(path)));
        ShapeNode2 node = new ShapeNode2(30);
        node.setShapeCode(0);
        node.setItemHolder(pattern);
        node.setPosX(10);
        node.setPosY(20);
        node.setWidth(200);
        node.setHeight(100);
        node.setText("");
        node.setPathHelper(new Bounds3());
        node.getChildHelper().setColor(Color.red());
        node.getSpacingHelper().setColor(Color.blue());

        node.paintTo(canvas, false);

        List<RenderItem> items = ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren();
        List<RenderItem> shapes = ((ShapeGroup) items.get(0)).getChildren();
        assertEquals(2, shapes.size());
        // 100 x 50 path units on a 200 x 100 box at (10, 20); the fill, then the outline
        float[] corners = {10, 20, 210, 20, 210, 120};
        assertArrayEquals(corners, corners(shapes.get(0)), 0f);
        assertEquals(Color.red(), ((Brush) ((PathShape) shapes.get(0)).getGeometry()).getColor());
        assertArrayEquals(corners, corners(shapes.get(1)), 0f);
        assertEquals(Color.blue(), ((SolidBrush) ((PathShape) shapes.get(1)).getStyle().shape).getColor());
    }
}
