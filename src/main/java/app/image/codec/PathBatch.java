package app.image.codec;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;

/**
 * One subpath of a recorded path: a start point and the lines, curves or rounded rectangles that
 * follow it in order, open or closed.
 */
public class PathBatch extends PathItem {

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

    /** An open run of lines through the points, starting at the first. */
    public static PathBatch fromPolyline(Point[] points) {
        return fromPoints(points, false);
    }

    /** A run of lines through the points, starting at the first; closed when the area is filled. */
    public static PathBatch fromPoints(Point[] points, boolean closed) {
        PathBatch batch = new PathBatch();
        LinesEvent lines = new LinesEvent();
        for (int i = 0; i < points.length; i++) {
            if (i == 0) {
                batch.setStartPoint(points[0]);
            } else {
                lines.getPoints().add(points[i]);
            }
        }
        batch.addSegment(lines);
        batch.setClosed(closed);
        return batch;
    }

    /** Adds the next piece of the subpath: an arc, a run of lines or of curves. */
    public void addSegment(RenderItem segment) {
        add(segment);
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
