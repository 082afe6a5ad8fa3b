package app.chart;

import app.chart.common.util.geom.Point;

/**
 * The line an axis is drawn along when the layout moves it off the plot edge (ChartLayout sets it
 * from the crossing shift): its two end points.
 */
class AxisLine {
    private final Point start = new Point(0.0F, 0.0F);
    private final Point end = new Point(0.0F, 0.0F);
    private boolean set;

    void set(float x1, float y1, float x2, float y2) {
        start.setX(x1);
        start.setY(y1);
        end.setX(x2);
        end.setY(y2);
        set = true;
    }

    Point getStart() {
        return start;
    }

    Point getEnd() {
        return end;
    }

    /** Whether the layout has placed the line. */
    boolean isSet() {
        return set;
    }
}
