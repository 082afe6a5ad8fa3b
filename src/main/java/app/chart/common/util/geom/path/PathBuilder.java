package app.chart.common.util.geom.path;

import java.util.ArrayList;
import java.util.List;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.Outline;
import app.chart.graphics.geom.SegmentIterator;

/**
 * A path of figures held as points with a type byte each: 0 starts a figure, 1 is a line to the
 * point, 3 is a cubic Bezier point (three in a row), and the flag 0x80 closes the figure after
 * the point. Lines and curves added to an open figure are joined to its last point.
 */
public class PathBuilder implements Outline {

    public static final byte TYPE_START = 0;
    public static final byte TYPE_LINE = 1;
    public static final byte TYPE_BEZIER = 3;
    public static final byte FLAG_CLOSE = (byte) 0x80;

    private final List<Point> points = new ArrayList<>();
    private final List<Byte> types = new ArrayList<>();
    /** True when the next point starts a new figure. */
    private boolean newFigure = true;

    public PathBuilder() {
    }

    public PathBuilder(Point[] points, byte[] types) {
        for (int i = 0; i < points.length; i++) {
            this.points.add(new Point(points[i].getX(), points[i].getY()));
            this.types.add(types[i]);
        }
        newFigure = types.length == 0 || (types[types.length - 1] & FLAG_CLOSE) != 0;
    }

    // ---- figures

    /** Ends the current figure without closing it; the next point starts a new one. */
    public void startFigure() {
        newFigure = true;
    }

    public void newFigure() {
        startFigure();
    }

    public void newSubpath() {
        startFigure();
    }

    /**
     * Appends the figures of another path. With connect, its first point continues the current
     * figure as a line; otherwise it starts a figure of its own.
     */
    public void addPath(PathBuilder other, boolean connect) {
        for (int i = 0; i < other.points.size(); i++) {
            byte type = other.types.get(i);
            if (i == 0 && connect && !newFigure) {
                type = (byte) (TYPE_LINE | (type & ~0x07));
            }
            points.add(new Point(other.points.get(i).getX(), other.points.get(i).getY()));
            types.add(type);
        }
        newFigure = other.newFigure;
    }

    /** Closes the current figure back to its first point. */
    public void closeFigure() {
        int last = types.size() - 1;
        if (last >= 0 && !newFigure) {
            types.set(last, (byte) (types.get(last) | FLAG_CLOSE));
        }
        newFigure = true;
    }

    public void closePath() {
        closeFigure();
    }

    public void close() {
        closeFigure();
    }

    public void endFigure() {
        closeFigure();
    }

    // ---- points

    /** Adds a point that continues the figure with the given type, or starts a new figure. */
    private void append(float x, float y, byte type) {
        if (newFigure) {
            points.add(new Point(x, y));
            types.add(TYPE_START);
            newFigure = false;
            return;
        }
        points.add(new Point(x, y));
        types.add(type);
    }

    /** Starts the figure at (x, y), or joins (x, y) to an open figure unless it is already there. */
    private void moveOrJoin(float x, float y) {
        if (!newFigure) {
            Point last = points.get(points.size() - 1);
            if (last.getX() == x && last.getY() == y) {
                return;
            }
        }
        append(x, y, TYPE_LINE);
    }

    // ---- text

    /** As addString with bounds, the text starting at the origin point. */
    public void addString(String text, app.viewer.core.document.model.shape.FontProportions family, int style, float size,
            app.chart.common.util.geom.ArcPoint origin, app.chart.core.common.drawing.TextStyle format) {
        addString(text, family, style, size, new Rect(origin.getX(), origin.getY(), 0, 0), format);
    }

    /**
     * Adds the outlines of the text's glyphs in the font (family, java.awt style bits, size in
     * pixels), line by line from the top left of the bounds. The format is not used: lines start at
     * the left edge (no alignment or wrapping).
     */
    public void addString(String text, app.viewer.core.document.model.shape.FontProportions family, int style, float size,
            Rect bounds, app.chart.core.common.drawing.TextStyle format) {
        java.awt.Font font = new java.awt.Font(family.getName(), style & 3, 1).deriveFont(size);
        java.awt.font.FontRenderContext frc = new java.awt.font.FontRenderContext(null, true, true);
        java.awt.font.LineMetrics metrics = font.getLineMetrics("Xg", frc);
        float y = bounds.getY() + metrics.getAscent();
        for (String line : text.split("\n", -1)) {
            addOutline(font.createGlyphVector(frc, line).getOutline(bounds.getX(), y));
            y += metrics.getHeight();
        }
        newFigure = true;
    }

    /**
     * Adds the figures of a java.awt shape, each starting a figure of its own (quadratic segments as
     * cubic ones); a figure the shape does not close stays open.
     */
    public void addOutline(java.awt.Shape outline) {
        float[] c = new float[6];
        float lastX = 0, lastY = 0;
        for (java.awt.geom.PathIterator it = outline.getPathIterator(null); !it.isDone(); it.next()) {
            switch (it.currentSegment(c)) {
                case java.awt.geom.PathIterator.SEG_MOVETO:
                    newFigure = true;
                    append(c[0], c[1], TYPE_START);
                    lastX = c[0];
                    lastY = c[1];
                    break;
                case java.awt.geom.PathIterator.SEG_LINETO:
                    append(c[0], c[1], TYPE_LINE);
                    lastX = c[0];
                    lastY = c[1];
                    break;
                case java.awt.geom.PathIterator.SEG_QUADTO:
                    // A quadratic segment as the cubic with control points 2/3 of the way to q.
                    append(lastX + 2f / 3f * (c[0] - lastX), lastY + 2f / 3f * (c[1] - lastY), TYPE_BEZIER);
                    append(c[2] + 2f / 3f * (c[0] - c[2]), c[3] + 2f / 3f * (c[1] - c[3]), TYPE_BEZIER);
                    append(c[2], c[3], TYPE_BEZIER);
                    lastX = c[2];
                    lastY = c[3];
                    break;
                case java.awt.geom.PathIterator.SEG_CUBICTO:
                    append(c[0], c[1], TYPE_BEZIER);
                    append(c[2], c[3], TYPE_BEZIER);
                    append(c[4], c[5], TYPE_BEZIER);
                    lastX = c[4];
                    lastY = c[5];
                    break;
                default:
                    closeFigure();
                    break;
            }
        }
    }

    // ---- lines

    public void addLine(float x1, float y1, float x2, float y2) {
        moveOrJoin(x1, y1);
        append(x2, y2, TYPE_LINE);
    }

    public void addLine(Point a, Point b) {
        addLine(a.getX(), a.getY(), b.getX(), b.getY());
    }

    public void addSegment(Point a, Point b) {
        addLine(a, b);
    }

    public void addSegment(float x1, float y1, float x2, float y2) {
        addLine(x1, y1, x2, y2);
    }

    public void addEdge(Point a, Point b) {
        addLine(a, b);
    }

    public void lineBetween(Point a, Point b) {
        addLine(a, b);
    }

    public void lineTo(Point a, Point b) {
        addLine(a, b);
    }

    public void lineTo(float x1, float y1, float x2, float y2) {
        addLine(x1, y1, x2, y2);
    }

    public void addLineSegment(float x1, float y1, float x2, float y2) {
        addLine(x1, y1, x2, y2);
    }

    /** Adds connected lines through the points to the current figure. */
    public void addLines(Point[] pts) {
        if (pts.length == 0) {
            return;
        }
        moveOrJoin(pts[0].getX(), pts[0].getY());
        for (int i = 1; i < pts.length; i++) {
            append(pts[i].getX(), pts[i].getY(), TYPE_LINE);
        }
    }

    public void addPolyline(Point[] pts) {
        addLines(pts);
    }

    public void polyline(Point[] pts) {
        addLines(pts);
    }

    /** Adds the points as a new closed figure. */
    public void addPolygon(Point[] pts) {
        if (pts.length == 0) {
            return;
        }
        startFigure();
        addLines(pts);
        closeFigure();
    }

    public void addPoints(Point[] pts) {
        addPolygon(pts);
    }

    public void setPolygon(Point[] pts) {
        setPoints(pts);
    }

    /** Replaces the whole path by one closed polygon through the points. */
    public void setPoints(Point[] pts) {
        reset();
        addPolygon(pts);
    }

    /** Removes every figure. */
    public void reset() {
        points.clear();
        types.clear();
        newFigure = true;
    }

    // ---- rectangles and ellipses

    /** Adds the rectangle from its edges as a closed figure, clockwise from the top-left corner. */
    public void addRect(float left, float top, float right, float bottom) {
        startFigure();
        append(left, top, TYPE_LINE);
        append(right, top, TYPE_LINE);
        append(right, bottom, TYPE_LINE);
        append(left, bottom, TYPE_LINE);
        closeFigure();
    }

    public void addRect(Rect r) {
        addRect(r.getLeft(), r.getTop(), r.getRight(), r.getBottom());
    }

    public void addRectangle(Rect r) {
        addRect(r);
    }

    /** Starts the path with the outline of r. */
    public void begin(Rect r) {
        addRect(r);
    }

    /** Adds the ellipse inscribed in r as a closed figure. */
    public void addOval(Rect r) {
        startFigure();
        addArc(r.getX(), r.getY(), r.getWidth(), r.getHeight(), 0f, 360f);
        closeFigure();
    }

    // ---- curves

    /** Adds a cubic Bezier curve from (x1, y1) through the control points to (x4, y4). */
    public void addBezier(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        moveOrJoin(x1, y1);
        append(x2, y2, TYPE_BEZIER);
        append(x3, y3, TYPE_BEZIER);
        append(x4, y4, TYPE_BEZIER);
    }

    public void addCurve(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        addBezier(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    public void addCubic(Point p1, Point p2, Point p3, Point p4) {
        addBezier(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY(), p4.getX(), p4.getY());
    }

    public void curveTo(Point p1, Point p2, Point p3, Point p4) {
        addCubic(p1, p2, p3, p4);
    }

    /**
     * Adds the arc of the ellipse inscribed in (x, y, width, height) from startAngle through
     * sweepAngle degrees, clockwise on a y-down surface, as Bezier curves of at most 90 degrees.
     */
    public void addArc(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        float rx = width / 2f;
        float ry = height / 2f;
        float cx = x + rx;
        float cy = y + ry;
        if (sweepAngle > 360f) {
            sweepAngle = 360f;
        } else if (sweepAngle < -360f) {
            sweepAngle = -360f;
        }
        int segments = Math.max(1, (int) Math.ceil(Math.abs(sweepAngle) / 90f - 1e-4));
        double start = ellipseAngle(startAngle, rx, ry);
        double end = ellipseAngle(startAngle + sweepAngle, rx, ry);
        // A full turn in either direction keeps its sign even though the angles coincide.
        if (Math.abs(sweepAngle) >= 360f) {
            end = start + Math.signum(sweepAngle) * 2 * Math.PI;
        } else if (sweepAngle > 0 && end < start) {
            end += 2 * Math.PI;
        } else if (sweepAngle < 0 && end > start) {
            end -= 2 * Math.PI;
        }
        double step = (end - start) / segments;
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        double a = start;
        float sx = (float) (cx + rx * Math.cos(a));
        float sy = (float) (cy + ry * Math.sin(a));
        moveOrJoin(sx, sy);
        for (int i = 0; i < segments; i++) {
            double b = a + step;
            double cosA = Math.cos(a);
            double sinA = Math.sin(a);
            double cosB = Math.cos(b);
            double sinB = Math.sin(b);
            append((float) (cx + rx * (cosA - k * sinA)), (float) (cy + ry * (sinA + k * cosA)), TYPE_BEZIER);
            append((float) (cx + rx * (cosB + k * sinB)), (float) (cy + ry * (sinB - k * cosB)), TYPE_BEZIER);
            append((float) (cx + rx * cosB), (float) (cy + ry * sinB), TYPE_BEZIER);
            a = b;
        }
    }

    /** The parametric angle on an ellipse of radii rx, ry for the polar angle in degrees. */
    private static double ellipseAngle(float degrees, float rx, float ry) {
        double rad = Math.toRadians(degrees);
        if (rx == 0 || ry == 0 || rx == ry) {
            return rad;
        }
        double turns = Math.floor(rad / (2 * Math.PI));
        rad -= turns * 2 * Math.PI;
        double t = Math.atan2(Math.sin(rad) / ry, Math.cos(rad) / rx);
        if (t < 0) {
            t += 2 * Math.PI;
        }
        return t + turns * 2 * Math.PI;
    }

    public void addArc(Rect r, float startAngle, float sweepAngle) {
        addArc(r.getX(), r.getY(), r.getWidth(), r.getHeight(), startAngle, sweepAngle);
    }

    public void arcTo(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        addArc(x, y, width, height, startAngle, sweepAngle);
    }

    public void addEllipseSegment(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        addArc(x, y, width, height, startAngle, sweepAngle);
    }

    public void addRingSegment(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        addArc(x, y, width, height, startAngle, sweepAngle);
    }

    /** Adds the ellipse inscribed in (x, y, width, height) as a closed figure. */
    public void addEllipse(float x, float y, float width, float height) {
        addOval(new Rect(x, y, width, height));
    }

    public void addPie(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        addSector(new Rect(x, y, width, height), startAngle, sweepAngle);
    }

    /** Adds a closed pie slice: centre, arc, back to the centre. */
    public void addSector(Rect r, float startAngle, float sweepAngle) {
        startFigure();
        append(r.getX() + r.getWidth() / 2f, r.getY() + r.getHeight() / 2f, TYPE_LINE);
        addArc(r, startAngle, sweepAngle);
        closeFigure();
    }

    // ---- reading

    public int getPointCount() {
        return points.size();
    }

    /** Copies of the points, in order. */
    public Point[] getPathPoints() {
        Point[] out = new Point[points.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = new Point(points.get(i).getX(), points.get(i).getY());
        }
        return out;
    }

    public Point[] getPoints() {
        return getPathPoints();
    }

    public byte[] getPathTypes() {
        byte[] out = new byte[types.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = types.get(i);
        }
        return out;
    }

    /** The last point, or null for an empty path. */
    public Point getLastPoint() {
        if (points.isEmpty()) {
            return null;
        }
        Point p = points.get(points.size() - 1);
        return new Point(p.getX(), p.getY());
    }

    /** Maps every point through the transform. */
    public void transform(AffineTransform transform) {
        transform.transform(points.toArray(new Point[0]));
    }

    // ---- lifetime: the path holds no native resources, so these only drop the figures

    public void release() {
        reset();
    }

    public void recycle() {
        reset();
    }

    public void free() {
        reset();
    }

    public void dispose() {
        reset();
    }

    /** Closes an open figure. */
    public void finish() {
        closeFigure();
    }

    /**
     * Walks the figures as move (0), line (1), cubic (3) and close (4) segments, each point
     * mapped through the transform when it is not null.
     */
    @Override
    public SegmentIterator getSegmentIterator(AffineTransform transform) {
        Point[] pts = getPathPoints();
        if (transform != null) {
            transform.transform(pts);
        }
        byte[] kinds = getPathTypes();
        return new SegmentIterator() {
            private int index;
            private boolean closePending;

            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public int readDoubles(double[] dst) {
                float[] f = new float[6];
                int type = readFloats(f);
                for (int i = 0; i < 6; i++) {
                    dst[i] = f[i];
                }
                return type;
            }

            @Override
            public int readFloats(float[] dst) {
                if (closePending) {
                    return 4;
                }
                int type = kinds[index] & 0x7F;
                int count = type == TYPE_BEZIER ? 3 : 1;
                for (int i = 0; i < count; i++) {
                    dst[2 * i] = pts[index + i].getX();
                    dst[2 * i + 1] = pts[index + i].getY();
                }
                return type == TYPE_START ? 0 : type == TYPE_BEZIER ? 3 : 1;
            }

            @Override
            public boolean isAtEnd() {
                return !closePending && index >= pts.length;
            }

            @Override
            public void skip() {
                if (closePending) {
                    closePending = false;
                    return;
                }
                int count = (kinds[index] & 0x7F) == TYPE_BEZIER ? 3 : 1;
                index += count;
                closePending = (kinds[index - 1] & FLAG_CLOSE) != 0;
            }
        };
    }
}
