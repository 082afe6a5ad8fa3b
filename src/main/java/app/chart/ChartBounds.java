package app.chart;

import app.chart.common.util.geom.ArcPoint;

/**
 * A text rect of a preset shape: left, top, right and bottom in the shape's coordinate space.
 * A value below -0x40000000 refers to a guide.
 */
class ChartBounds {
    final int left;
    final int top;
    final int right;
    final int bottom;

    ChartBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The rect from its top-left and bottom-right corners. */
    ChartBounds(ArcPoint topLeft, ArcPoint bottomRight) {
        this(topLeft.getX(), topLeft.getY(), bottomRight.getX(), bottomRight.getY());
    }
}
