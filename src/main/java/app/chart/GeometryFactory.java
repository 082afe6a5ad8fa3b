package app.chart;

import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.core.gfx.draw.SolidBrush;

/**
 * Paints made from a chart fill for one rectangle (a bar, a face of a 3-D bar, a legend key). A
 * shade factor below 1 darkens the colour, as on the sides and tops of 3-D shapes.
 */
final class GeometryFactory {

    private GeometryFactory() {
    }

    /** The paint of the fill over the rectangle, its colour scaled by the shade factor. */
    static ClipPainter createClip(FillStyle fill, Rect area, float shade) {
        PathBuilder path = new PathBuilder();
        path.addRect(area);
        return fill.createFillGeometry(path, shade);
    }

    static ClipPainter createClip(FillStyle fill, Rect area) {
        return createClip(fill, area, 1.0F);
    }

    static ClipPainter createShadedFill(FillStyle fill, Rect area, float shade) { return createClip(fill, area, shade); }
    static ClipPainter createShadedPainter(FillStyle fill, Rect area, float shade) { return createClip(fill, area, shade); }
    static ClipPainter createPainter(FillStyle fill, Rect area, float shade) { return createClip(fill, area, shade); }
    static ClipPainter createPainter(FillStyle fill, Rect area) { return createClip(fill, area); }

    /**
     * The paint of the fill over a bar; a negative bar whose fill inverts negatives (inverted)
     * paints white instead, the inverse a solid fill shows.
     */
    static ClipPainter createPainter(FillStyle fill, Rect area, boolean inverted) {
        return inverted ? new SolidBrush(Color.white()) : createClip(fill, area);
    }
    static ClipPainter createFill(FillStyle fill, Rect area) { return createClip(fill, area); }
    static ClipPainter createClipPainter(FillStyle fill, Rect area) { return createClip(fill, area); }

    static Point[] initPoints(Point[] points) {
        return MathUtil3.fill(points);
    }
}
