package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * The outline of a block arrow (shape types 13 right, 66 left, 67 down, 68 up) in the bounds, from
 * the box's adjust values on the 100000 scale: the first is the shaft's thickness across the
 * arrow, the second the head's length relative to the shorter side (both 50000 by default).
 */
final class BlockArrowPath {

    private BlockArrowPath() {
    }

    private static double adjust(PageLayoutOptions box, int index) {
        ItemList14 adj = box.getAdjustments();
        if (adj == null || adj.items.size() <= index)
            return 50000;
        return ((Number) adj.items.get(index)).doubleValue();
    }

    /** The outline pointing in the direction: 0 right, 1 left, 2 down, 3 up. */
    static PathBuilder build(PageLayoutOptions box, Rect bounds, int direction) {
        boolean horizontal = direction < 2;
        // Work in a frame where the arrow points right: length along the arrow, breadth across it.
        float length = horizontal ? bounds.getWidth() : bounds.getHeight();
        float breadth = horizontal ? bounds.getHeight() : bounds.getWidth();
        float ss = Math.min(bounds.getWidth(), bounds.getHeight());
        double a1 = Math.max(0, Math.min(100000, adjust(box, 0)));
        double maxA2 = ss == 0 ? 0 : 100000.0 * length / ss;
        double a2 = Math.max(0, Math.min(maxA2, adjust(box, 1)));
        float head = (float) (ss * a2 / 100000.0);
        float x1 = length - head;
        float half = (float) (breadth * a1 / 200000.0);
        float mid = breadth / 2;
        float[][] pts = {{0, mid - half}, {x1, mid - half}, {x1, 0}, {length, mid}, {x1, breadth}, {x1, mid + half}, {0, mid + half}};
        Point[] out = new Point[pts.length];
        for (int i = 0; i < pts.length; i++) {
            float along = direction == 1 || direction == 3 ? length - pts[i][0] : pts[i][0];
            float across = pts[i][1];
            out[i] = horizontal ? new Point(bounds.getX() + along, bounds.getY() + across)
                    : new Point(bounds.getX() + across, bounds.getY() + along);
        }
        PathBuilder path = new PathBuilder();
        path.addPolygon(out);
        return path;
    }
}
