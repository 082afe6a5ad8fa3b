package app.image.codec;

import app.chart.common.util.geom.Point;

/**
 * A triangle of a gradient fill (GradientTriangle): three vertex indexes. It is drawn as a
 * polygon with the selected pen and brush: the target has no fill of a polygon in given colours.
 */
public class TrianglePointBlock extends PolygonPointBlock {
    private final int[] corners = new int[3];

    public TrianglePointBlock(EmfReader reader, GraphicsBase graphics) {
        super(graphics);
        for (int i = 0; i < 3; i++) {
            corners[i] = reader.readInt();
        }
    }

    @Override
    public void draw(PolygonPartsRoot[] vertices) {
        PolygonPartsRoot a = vertices[corners[0]], b = vertices[corners[1]], c = vertices[corners[2]];
        graphics.drawPolygon(new Point[] {a.getPoint(), b.getPoint(), c.getPoint()});
    }
}
