package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * The path of shape type 39, the curved connector with three bends: three cubic curves from the
 * top left corner to the bottom right one, turning at the first adjust value's share of the width
 * and the second's share of the height (50000 of 100000 each by default).
 */
final class ShapeType39Path {

    private ShapeType39Path() {
    }

    static PathBuilder[] build(PageLayoutOptions box, Rect frame) {
        float l = frame.getX(), t = frame.getY(), w = frame.getWidth(), h = frame.getHeight();
        float r = l + w, b = t + h;
        ItemList14 adj = box.getAdjustments();
        double a1 = adjust(adj, 0), a2 = adjust(adj, 1);
        float x2 = l + (float) (w * a1 / 100000.0);
        float x1 = (l + x2) / 2, x3 = (r + x2) / 2;
        float x4 = (x2 + x3) / 2, x5 = (x3 + r) / 2;
        float y4 = t + (float) (h * a2 / 100000.0);
        float y1 = (t + y4) / 2, y2 = (t + y1) / 2, y3 = (y1 + y4) / 2, y5 = (b + y4) / 2;
        PathBuilder path = new PathBuilder();
        path.addBezier(l, t, x1, t, x2, y2, x2, y1);
        path.addBezier(x2, y1, x2, y3, x4, y4, x3, y4);
        path.addBezier(x3, y4, x5, y4, r, y5, r, b);
        return new PathBuilder[] {path};
    }

    private static double adjust(ItemList14 adj, int index) {
        return adj == null || adj.items.size() <= index ? 50000 : ((Number) adj.items.get(index)).doubleValue();
    }
}
