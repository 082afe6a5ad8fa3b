package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * The path of shape type 38, the curved connector with two bends: two cubic curves from the top
 * left corner to the bottom right one, turning at the first adjust value's share of the width
 * (50000 of 100000 by default).
 */
final class ShapeType38Path {

    private ShapeType38Path() {
    }

    static PathBuilder[] build(PageLayoutOptions box, Rect frame) {
        float l = frame.getX(), t = frame.getY(), w = frame.getWidth(), h = frame.getHeight();
        float r = l + w, b = t + h, vc = t + h / 2;
        ItemList14 adj = box.getAdjustments();
        double a1 = adj == null || adj.items.isEmpty() ? 50000 : ((Number) adj.items.get(0)).doubleValue();
        float x2 = l + (float) (w * a1 / 100000.0);
        float x1 = (l + x2) / 2, x3 = (r + x2) / 2;
        PathBuilder path = new PathBuilder();
        path.addBezier(l, t, x1, t, x2, t + h / 4, x2, vc);
        path.addBezier(x2, vc, x2, t + h * 3 / 4, x3, b, r, b);
        return new PathBuilder[] {path};
    }
}
