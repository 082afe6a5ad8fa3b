package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * The outline of shape type 13, the right block arrow (see BlockArrowPath).
 */
final class ShapeType13Path {

    private ShapeType13Path() {
    }

    /** The outline in the bounds; the flag changes nothing for this shape. */
    static PathBuilder build(PageLayoutOptions box, Rect bounds, boolean flag) {
        return BlockArrowPath.build(box, bounds, 0);
    }
}
