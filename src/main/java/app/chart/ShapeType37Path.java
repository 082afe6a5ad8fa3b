package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * The path of shape type 37, the curved connector with one bend: one cubic curve from the top left
 * corner to the bottom right one, leaving horizontally and arriving vertically.
 */
final class ShapeType37Path {

    private ShapeType37Path() {
    }

    static PathBuilder[] build(PageLayoutOptions box, Rect frame) {
        float l = frame.getX(), t = frame.getY(), r = l + frame.getWidth(), b = t + frame.getHeight();
        PathBuilder path = new PathBuilder();
        path.addBezier(l, t, l + frame.getWidth() / 2, t, r, t + frame.getHeight() / 2, r, b);
        return new PathBuilder[] {path};
    }
}
