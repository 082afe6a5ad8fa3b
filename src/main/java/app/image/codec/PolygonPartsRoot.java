package app.image.codec;

import app.chart.Color;
import app.chart.common.util.geom.Point;

/** A vertex of a gradient fill (TriVertex): a point and its colour (16 bits a channel). */
public class PolygonPartsRoot {
    private final Point point;
    private final Color color;

    public PolygonPartsRoot(EmfReader reader) {
        int x = reader.readInt();
        point = new Point(x, reader.readInt());
        int red = reader.readShort() >> 8 & 0xFF;
        int green = reader.readShort() >> 8 & 0xFF;
        int blue = reader.readShort() >> 8 & 0xFF;
        int alpha = reader.readShort() >> 8 & 0xFF;
        color = Color.create(alpha == 0 ? 255 : alpha, red, green, blue);
    }

    public Point getPoint() {
        return point;
    }

    public Color getColor() {
        return color;
    }
}
