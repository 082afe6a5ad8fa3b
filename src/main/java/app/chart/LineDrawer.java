package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

/**
 * Strokes chart lines (axis lines, ticks, gridlines, connectors, borders) in a line format. A
 * hidden format draws nothing.
 */
final class LineDrawer {

    private LineDrawer() {
    }

    /** A pen in the format's colour and width. */
    static Brush createBrush(ChartLineFormat format) {
        return format.getStroke();
    }

    static Brush createPen(ChartLineFormat format) { return createBrush(format); }
    static Brush createLineBrush(ChartLineFormat format) { return createBrush(format); }
    static Brush createBorderPen(ChartLineFormat format) { return createBrush(format); }

    static Brush create(Color color) {
        return new Brush(color);
    }

    /** A line from (x1, y1) to (x2, y2). */
    static void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, ChartLineFormat format) {
        if (format.isVisible()) {
            canvas.fillRectangle(createBrush(format), x1, y1, x2, y2);
        }
    }

    static void drawLine(Canvas canvas, Point from, Point to, ChartLineFormat format) {
        drawLine(canvas, from.getX(), from.getY(), to.getX(), to.getY(), format);
    }

    static void drawLineAt(Canvas canvas, float x1, float y1, float x2, float y2, ChartLineFormat format) { drawLine(canvas, x1, y1, x2, y2, format); }
    static void drawSegment(Canvas canvas, float x1, float y1, float x2, float y2, ChartLineFormat format) { drawLine(canvas, x1, y1, x2, y2, format); }
    static void drawLineBetween(Canvas canvas, Point from, Point to, ChartLineFormat format) { drawLine(canvas, from, to, format); }
    static void drawJoinLine(Canvas canvas, Point from, Point to, ChartLineFormat format) { drawLine(canvas, from, to, format); }

    /** The outline of a rectangle. */
    static void drawRect(Canvas canvas, float x, float y, float width, float height, ChartLineFormat format) {
        if (format.isVisible()) {
            canvas.strokeRect(createBrush(format), x, y, width, height);
        }
    }

    static void strokeRect(Canvas canvas, Rect r, ChartLineFormat format) { drawRect(canvas, r.getX(), r.getY(), r.getWidth(), r.getHeight(), format); }
    static void drawBorder(Canvas canvas, Rect r, ChartLineFormat format) { strokeRect(canvas, r, format); }
    static void strokeBounds(Canvas canvas, Bounds b, ChartLineFormat format) { drawRect(canvas, b.getX(), b.getY(), b.getWidth(), b.getHeight(), format); }

    static void drawPath(Canvas canvas, PathBuilder path, ChartLineFormat format) {
        if (format.isVisible()) {
            canvas.drawPath(createBrush(format), path);
        }
    }

    /** True when the point lies within the bounds, edges included. */
    static boolean isInside(Point p, Bounds b) {
        return p.getX() >= b.getX() && p.getX() <= b.getX() + b.getWidth()
                && p.getY() >= b.getY() && p.getY() <= b.getY() + b.getHeight();
    }

    /** True when the point lies outside the rectangle. */
    static boolean isOutside(Point p, Rect r) {
        return p.getX() < r.getX() || p.getX() > r.getX() + r.getWidth()
                || p.getY() < r.getY() || p.getY() > r.getY() + r.getHeight();
    }
}
