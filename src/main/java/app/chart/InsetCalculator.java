package app.chart;

import app.chart.common.util.geom.Rect;

/**
 * Text rects of round shape parts.
 */
final class InsetCalculator {

    private InsetCalculator() {
    }

    /**
     * The largest rect inside the ellipse that fills r: each side moves in by (1 - 1/sqrt(2)) / 2
     * of the size, about 14.6 %. A 100 by 50 box gives (14.64, 7.32, 70.71, 35.36) from its corner.
     */
    static Rect inset(Rect r) {
        float k = (float) ((1.0 - 1.0 / Math.sqrt(2.0)) / 2.0);
        float dx = r.getWidth() * k;
        float dy = r.getHeight() * k;
        return new Rect(r.getX() + dx, r.getY() + dy, r.getWidth() - 2.0f * dx, r.getHeight() - 2.0f * dy);
    }
}
