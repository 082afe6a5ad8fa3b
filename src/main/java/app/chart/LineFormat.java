package app.chart;

import app.chart.common.util.geom.Point;

/** The line format of a chart element as its owner hands it out: gridlines, ticks, axis line. */
interface LineFormat {

    /** Whether the line is drawn. */
    boolean isVisible();

    /** Strokes a line from a to b in the format, when it is drawn. */
    void addLine(Point a, Point b);
}
