package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * The outline of shape type 67, the down block arrow (see BlockArrowPath).
 */
final class ShapeType67Path {

    private ShapeType67Path() {
    }

    /** The outline in the bounds; the flag changes nothing for this shape. */
    static PathBuilder build(PageLayoutOptions box, Rect bounds, boolean flag) {
        return BlockArrowPath.build(box, bounds, 2);
    }
}
