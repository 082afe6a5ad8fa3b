package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * The outline of shape type 66, the left block arrow (see BlockArrowPath).
 */
final class ShapeType66Path {

    private ShapeType66Path() {
    }

    /** The outline in the bounds; the flag changes nothing for this shape. */
    static PathBuilder build(PageLayoutOptions box, Rect bounds, boolean flag) {
        return BlockArrowPath.build(box, bounds, 1);
    }
}
