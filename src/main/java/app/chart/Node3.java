package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Rect;

/**
 * The data label of a point of an AutoFitTextItem chart: its alignment around the anchor (1
 * centre, 5 above, 6 below, 7 left, other values right; 9 takes the series type's default), and the
 * box it is placed in. The layouts set bounds in whole pixels and call refresh, which copies them
 * into rect, the box the label is drawn in. The label is its own frame.
 */
class Node3 {
    int alignment = 9;
    boolean rightAligned;
    Bounds bounds = Bounds.empty();
    Rect rect = new Rect();

    int getAlignment() {
        return alignment;
    }

    boolean isRightAligned() {
        return rightAligned;
    }

    Node3 getFrame() {
        return this;
    }

    /** The size of the plot frame the label is drawn in (set before the series are drawn). */
    int frameWidth;
    int frameHeight;

    void setWidth(int width) { frameWidth = width; }
    void setHeight(int height) { frameHeight = height; }

    /** Copies the placed bounds into the drawing rectangle. */
    void refresh() {
        rect = new Rect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }
}
