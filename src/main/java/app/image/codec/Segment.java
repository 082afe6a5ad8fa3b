package app.image.codec;

import app.chart.common.util.geom.Point;

/**
 * One cubic Bezier piece of a path: it runs from its start to its end, bent by two control
 * points. An arc is drawn as a list of these.
 */
public class Segment {

    private final Point start;
    private final Point control1;
    private final Point control2;
    private final Point end;

    public Segment(Point start, Point control1, Point control2, Point end) {
        this.start = start;
        this.control1 = control1;
        this.control2 = control2;
        this.end = end;
    }

    public Point getStart() {
        return start;
    }

    public Point getControl1() {
        return control1;
    }

    public Point getControl2() {
        return control2;
    }

    public Point getEnd() {
        return end;
    }
}
