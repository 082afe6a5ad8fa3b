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

    /** Starts the figure at the point. */
    public void startFigure(Point point) {
        setStartPoint(point);
    }

    /** Lines through the points; the first point starts the batch when it has no start yet. */
    public void addLines(Point[] points) {
        LinesEvent lines = new LinesEvent();
        for (int i = 0; i < points.length; i++) {
            if (i == 0 && startPoint == null) {
                setStartPoint(points[0]);
            } else {
                lines.getPoints().add(points[i]);
            }
        }
        addSegment(lines);
    }

    /**
     * Bezier curves: the first point, then a control, control and end point for each curve; the
     * first point starts the batch when it has no start yet, else a line joins it.
     */
    public void addCurve(Point[] points) {
        if (points.length == 0) {
            return;
        }
        addLines(new Point[] {points[0]});
        RevisionList curves = new RevisionList();
        for (int i = 1; i + 2 < points.length; i += 3) {
            curves.getSegments().add(new Segment(points[i - 1], points[i], points[i + 1], points[i + 2]));
        }
        addSegment(curves);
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
