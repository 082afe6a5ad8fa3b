package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;

/**
 * Grows a rectangle, held in holder[0], so that it reaches an x, a y or a point; the rectangle is
 * replaced, never changed in place.
 */
final class BoundsUtil {

    private BoundsUtil() {
    }

    static void includeX(Rect[] holder, float x) {
        Rect r = holder[0];
        float left = Math.min(r.getX(), x);
        float right = Math.max(r.getX() + r.getWidth(), x);
        holder[0] = new Rect(left, r.getY(), right - left, r.getHeight());
    }

    static void includeY(Rect[] holder, float y) {
        Rect r = holder[0];
        float top = Math.min(r.getY(), y);
        float bottom = Math.max(r.getY() + r.getHeight(), y);
        holder[0] = new Rect(r.getX(), top, r.getWidth(), bottom - top);
    }

    static void includePoint(Rect[] holder, Point p) {
        includeX(holder, p.getX());
        includeY(holder, p.getY());
    }
}
