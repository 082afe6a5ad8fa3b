package app.image.codec;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Size2;
import java.util.ArrayList;
import java.util.List;

/**
 * An elliptic arc in a subpath: the ellipse fills the rectangle at location with size; the arc
 * starts at startAngle and turns by sweepAngle, in degrees measured clockwise from the x axis
 * with y growing down (a negative sweep turns the other way).
 */
public class SegmentList extends RenderItem {
    private Point location = new Point(0f, 0f);
    private Size2 size = new Size2(0f, 0f);
    private float startAngle;
    private float sweepAngle;

    public void setLocation(Point location) {
        this.location = location;
    }

    public void setSize(Size2 size) {
        this.size = size;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public Point getStartPoint() {
        return pointAt(startAngle);
    }

    public Point getEndPoint() {
        return pointAt(startAngle + sweepAngle);
    }

    private Point pointAt(double degrees) {
        double a = Math.toRadians(degrees);
        float rx = size.getWidth() / 2, ry = size.getHeight() / 2;
        return new Point(location.getX() + rx + rx * Math.cos(a), location.getY() + ry + ry * Math.sin(a));
    }

    /** The arc as cubic Bezier segments of at most 90 degrees each. */
    public Segment[] getSegments() {
        int count = Math.max(1, (int) Math.ceil(Math.abs(sweepAngle) / 90.0 - 1e-6));
        double step = Math.toRadians(sweepAngle) / count;
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        float rx = size.getWidth() / 2, ry = size.getHeight() / 2;
        double cx = location.getX() + rx, cy = location.getY() + ry;
        List<Segment> segments = new ArrayList<>();
        double a = Math.toRadians(startAngle);
        for (int i = 0; i < count; i++, a += step) {
            double b = a + step;
            double ca = Math.cos(a), sa = Math.sin(a), cb = Math.cos(b), sb = Math.sin(b);
            segments.add(new Segment(
                    new Point(cx + rx * ca, cy + ry * sa),
                    new Point(cx + rx * (ca - k * sa), cy + ry * (sa + k * ca)),
                    new Point(cx + rx * (cb + k * sb), cy + ry * (sb - k * cb)),
                    new Point(cx + rx * cb, cy + ry * sb)));
        }
        return segments.toArray(new Segment[0]);
    }
}
