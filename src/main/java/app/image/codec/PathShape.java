package app.image.codec;

import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;

/**
 * A recorded path: its subpaths (PathBatch children) under a transform, stroked with a pen style
 * and filled with a paint when those are set.
 */
public class PathShape extends ShapeGroup {

    private RunStyle style;
    private ClipPainter geometry;
    private int fillMode;

    public PathShape() {
    }

    /** A closed path round the four corners of the rectangle. */
    public PathShape(Rect rect) {
        add(ofRect(rect).getChildren().get(0));
    }

    public static PathShape fromRect(Rect rect) {
        return ofRect(rect);
    }

    public static PathShape line(Point a, Point b) {
        return ofLine(a, b);
    }

    public RunStyle getStroke() {
        return getStyle();
    }

    public void setStroke(RunStyle stroke) {
        setStyle(stroke);
    }

    public ClipPainter getFill() {
        return getGeometry();
    }

    public void setFill(ClipPainter fill) {
        setGeometry(fill);
    }

    public int getWindingRule() {
        return getFillMode();
    }

    public void setFillRule(int rule) {
        setFillMode(rule);
    }

    /** A closed path round the four corners of the rectangle. */
    public static PathShape ofRect(Rect rect) {
        float l = rect.getX(), t = rect.getY(), r = l + rect.getWidth(), b = t + rect.getHeight();
        PathBatch batch = new PathBatch();
        batch.setStartPoint(new Point(l, t));
        batch.setClosed(true);
        batch.setPoints(new PolylineItem(new float[] {l, t, r, t, r, b, l, b}));
        PathShape shape = new PathShape();
        shape.add(batch);
        return shape;
    }

    /** The rectangle as a rectangle primitive (square corners) with its bounds set. */
    public static PathShape ofRectOutline(Rect rect) {
        Subpath subpath = new Subpath();
        subpath.addPoint(new Point(rect.getX(), rect.getY()));
        subpath.addSize(new Size2(rect.getWidth(), rect.getHeight()));
        PathBatch batch = new PathBatch();
        batch.setStartPoint(new Point(rect.getX(), rect.getY()));
        batch.addSubpath(subpath);
        batch.setBounds(subpath.getBounds());
        PathShape shape = new PathShape();
        shape.add(batch);
        return shape;
    }

    /** An open path of one line from a to b. */
    public static PathShape ofLine(Point a, Point b) {
        PathBatch batch = new PathBatch();
        batch.setStartPoint(a);
        batch.setPoints(new PolylineItem(new float[] {a.getX(), a.getY(), b.getX(), b.getY()}));
        PathShape shape = new PathShape();
        shape.add(batch);
        return shape;
    }

    /** The pen the path is stroked with, or null when it is not stroked. */
    public RunStyle getStyle() {
        return style;
    }

    public void setStyle(RunStyle style) {
        this.style = style;
    }

    /** The paint the path is filled with, or null when it is not filled. */
    public ClipPainter getGeometry() {
        return geometry;
    }

    public void setGeometry(ClipPainter geometry) {
        this.geometry = geometry;
    }

    /** The fill rule: 0 alternate (even-odd), 1 winding. */
    public int getFillMode() {
        return fillMode;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }
}
