package app.image.codec;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;

/**
 * One subpath of a recorded path: a start point and the lines, curves or rounded rectangles that
 * follow it in order, open or closed.
 */
public class PathBatch extends ShapeGroup {

    private Point startPoint;
    private boolean closed;
    private Rect bounds;

    public Point getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
    }

    public void addPoint(Point point) {
        setStartPoint(point);
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /** The area the batch covers, or null when it was not given. */
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setPoints(PolylineItem points) {
        add(points);
    }

    public void setCurves(CurveList curves) {
        add(curves);
    }

    public void addSubpath(Subpath subpath) {
        add(subpath);
    }
}
