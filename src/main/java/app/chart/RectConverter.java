package app.chart;

import app.chart.common.util.geom.Rect;

/**
 * Converts rects to whole units.
 */
final class RectConverter {

    private RectConverter() {
    }

    /** A new rect with x, y, width and height each rounded to the nearest whole unit. */
    static Rect convert(Rect r) {
        return new Rect(Math.round(r.getX()), Math.round(r.getY()), Math.round(r.getWidth()), Math.round(r.getHeight()));
    }
}
