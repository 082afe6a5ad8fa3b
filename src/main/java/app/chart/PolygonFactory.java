/*
 * Builds a fixed 24-point outline scaled into a bounding rectangle for ShapeRenderer, which gets
 * its path through createPathBuilder. The constructor only forwards its arguments to the
 * superclass. The whole shape comes from per-vertex fractions of the bounds, so the outline keeps
 * its proportions at any size.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class PolygonFactory extends ShapeRenderer {

    PolygonFactory(Canvas canvas, float size, float margin, ShapeNode2 style) {
        super(canvas, size, margin, style);
    }

    @Override
    PathBuilder createPathBuilder(Rect bounds) {
        float left = bounds.getLeft();
        float top = bounds.getTop();
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        // Each vertex is a fraction of width and height offset from the left and top edges, so the
        // outline stretches with the bounds. For example, bounds at (10, 20) sized 200 by 100 put
        // the first vertex at (13.0, 30.5). Fractions 0 and 1 appear for both axes, so the outline
        // touches all four edges of the rectangle.
        Point[] outerPoints = new Point[]{
                new Point(left + width * 0.0150f, top + height * 0.1050f),
                new Point(left + width * 0.3369f, top + height * 0.2916f),
                new Point(left + width * 0.3841f, top + height * 0.1050f),
                new Point(left + width * 0.5000f, top + height * 0.2682f),
                new Point(left + width * 0.6717f, top + height * 0.0000f),
                new Point(left + width * 0.6545f, top + height * 0.2478f),
                new Point(left + width * 0.8519f, top + height * 0.2070f),
                new Point(left + width * 0.7725f, top + height * 0.3382f),
                new Point(left + width * 0.9742f, top + height * 0.3761f),
                new Point(left + width * 0.8155f, top + height * 0.4840f),
                new Point(left + width * 1.0000f, top + height * 0.6152f),
                new Point(left + width * 0.7790f, top + height * 0.6006f),
                new Point(left + width * 0.8412f, top + height * 0.8367f),
                new Point(left + width * 0.6502f, top + height * 0.6706f),
                new Point(left + width * 0.6137f, top + height * 0.9155f),
                new Point(left + width * 0.4871f, top + height * 0.6910f),
                new Point(left + width * 0.3927f, top + height * 1.0000f),
                new Point(left + width * 0.3562f, top + height * 0.7201f),
                new Point(left + width * 0.2210f, top + height * 0.8192f),
                new Point(left + width * 0.2618f, top + height * 0.6443f),
                new Point(left + width * 0.0064f, top + height * 0.6764f),
                new Point(left + width * 0.1695f, top + height * 0.5481f),
                new Point(left + width * 0.0000f, top + height * 0.3994f),
                new Point(left + width * 0.2124f, top + height * 0.3557f)
        };

        // The array order is the drawing order, so reordering the vertices changes the outline
        // rather than just its listing.
        PathBuilder builder0 = new PathBuilder();
        builder0.addPoints(outerPoints);
        return builder0;
    }
}
