/*
 * Builds a closed-looking irregular outline inside the shape's bounding rectangle for
 * ShapeRenderer to draw. The shape is defined by 28 fixed vertices, each stored as a fraction of
 * the rectangle's width and height, so the outline scales with whatever rectangle it is given. Its
 * extremes reach 0 and 1 on both axes, so the outline touches all four sides of the rectangle.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class ContinentView extends ShapeRenderer {
    ContinentView(Canvas canvas, float xx, float yy, ShapeNode2 node) {
        super(canvas, xx, yy, node);
    }

    @Override
    PathBuilder createPathBuilder(Rect rect) {
        float x = rect.getX();
        float y = rect.getY();
        float width = rect.getWidth();
        float height = rect.getHeight();
        // Each vertex is the rectangle origin plus a fraction of its size; for a rectangle at (0,
        // 0) of size 100 by 100, the first vertex is (5.57, 38.32) and the one with fraction 1.0
        // for width lies on the right edge at (100, 30.98).
        Point[] points = {new Point((width * 0.0557f) + x, (0.3832f * height) + y), new Point((width * 0.2516f) + x, (0.3641f * height) + y), new Point((width * 0.2103f) + x, (0.1712f * height) + y), new Point((width * 0.3979f) + x, (0.2962f * height) + y), new Point((width * 0.4516f) + x, (0.0898f * height) + y), new Point((width * 0.532f) + x, (0.2038f * height) + y), new Point((width * 0.6866f) + x, (height * 0.0f) + y), new Point((width * 0.6742f) + x, (0.269f * height) + y), new Point((width * 0.8351f) + x, (0.1495f * height) + y), new Point((width * 0.7588f) + x, (0.3044f * height) + y), new Point((width * 1.0f) + x, (0.3098f * height) + y), new Point((width * 0.7876f) + x, (0.4375f * height) + y), new Point((width * 0.8474f) + x, (0.5245f * height) + y), new Point((width * 0.7588f) + x, (0.5734f * height) + y), new Point((width * 0.8742f) + x, (0.7228f * height) + y), new Point((width * 0.6784f) + x, (0.6658f * height) + y), new Point((width * 0.6928f) + x, (0.8043f * height) + y), new Point((width * 0.5649f) + x, (0.7391f * height) + y), new Point((width * 0.5402f) + x, (0.875f * height) + y), new Point((width * 0.4598f) + x, (0.8043f * height) + y), new Point((width * 0.4062f) + x, (0.913f * height) + y), new Point((width * 0.3505f) + x, (0.8397f * height) + y), new Point((width * 0.2287f) + x, (1.0f * height) + y), new Point((width * 0.2247f) + x, (0.8451f * height) + y), new Point((width * 0.0619f) + x, (0.8261f * height) + y), new Point((width * 0.1567f) + x, (0.712f * height) + y), new Point((width * 0.0f) + x, (0.5978f * height) + y), new Point((width * 0.1835f) + x, (height * 0.538f) + y)};
        PathBuilder continent = new PathBuilder();
        // The vertices are handed over as one point sequence in this order, so the order of the
        // array fixes the shape of the outline.
        continent.addPoints(points);
        return continent;
    }
}
