package app.image.codec;

import app.chart.canvas.core.shape.impl.GradientBrush;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;

/** A rectangle of a gradient fill (GradientRect): upper-left and lower-right vertex indexes. */
public class RectPointBlock extends PolygonPointBlock {
    private final int upperLeft;
    private final int lowerRight;

    public RectPointBlock(EmfReader reader, GraphicsBase graphics) {
        super(graphics);
        upperLeft = reader.readInt();
        lowerRight = reader.readInt();
    }

    /** Fills the rectangle blending from the first vertex colour to the second, left to right. */
    @Override
    public void draw(PolygonPartsRoot[] vertices) {
        PolygonPartsRoot a = vertices[upperLeft];
        PolygonPartsRoot b = vertices[lowerRight];
        Point p = a.getPoint();
        Point q = b.getPoint();
        Rect rect = Rect.fromBounds(Math.min(p.getX(), q.getX()), Math.min(p.getY(), q.getY()),
                Math.max(p.getX(), q.getX()), Math.max(p.getY(), q.getY()));
        graphics.fillRect(rect, new GradientBrush(rect, a.getColor(), b.getColor(), 0f));
    }
}
