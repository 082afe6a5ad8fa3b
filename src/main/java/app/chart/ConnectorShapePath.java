package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * The path of the elbow connectors (shape types 33 to 36) from the top left corner to the bottom
 * right one. Type 33 turns once at the top right corner; the others run across at the top, down
 * at the first adjust value's share of the width (50000 of 100000 by default) and across again.
 */
final class ConnectorShapePath {

    private ConnectorShapePath() {
    }

    static PathBuilder[] build(PageLayoutOptions box, Rect frame) {
        float l = frame.getX(), t = frame.getY(), w = frame.getWidth(), h = frame.getHeight();
        float r = l + w, b = t + h;
        PathBuilder path = new PathBuilder();
        if (box.getShapeType() == 33) {
            path.addLine(l, t, r, t);
            path.addLine(r, t, r, b);
        } else {
            ItemList14 adj = box.getAdjustments();
            double a1 = adj == null || adj.items.isEmpty() ? 50000 : ((Number) adj.items.get(0)).doubleValue();
            float x1 = l + (float) (w * a1 / 100000.0);
            path.addLine(l, t, x1, t);
            path.addLine(x1, t, x1, b);
            path.addLine(x1, b, r, b);
        }
        return new PathBuilder[] {path};
    }
}
