/*
 * Keeps a layout item's bounds as one Point, which getBounds returns as the stored object and
 * setBounds replaces.
 */
package app.chart;

import app.chart.common.util.geom.Point;

class BoundsHolder extends LayoutItem {
    private Point bounds = new Point();

    public BoundsHolder() {
        new Point();
    }

    public Point getBounds() {
        return this.bounds;
    }

    public void setBounds(Point bounds) {
        this.bounds = bounds;
    }

    public void resetBounds(Point bounds) {
    }
}
