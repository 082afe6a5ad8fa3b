package app.image.codec;

import app.chart.common.util.geom.Point;

/**
 * One cubic Bézier piece of a recorded path: start, two control points and end.
 */
public class CubicSegment {

    private Point start;
    private Point control1;
    private Point control2;
    private Point end;

    public Point getStart() {
        return start;
    }

    public void setStart(Point start) {
        this.start = start;
    }

    public Point getControl1() {
        return control1;
    }

    public void setControl1(Point control1) {
        this.control1 = control1;
    }

    public Point getControl2() {
        return control2;
    }

    public void setControl2(Point control2) {
        this.control2 = control2;
    }

    public Point getEnd() {
        return end;
    }

    public void setEnd(Point end) {
        this.end = end;
    }
}
