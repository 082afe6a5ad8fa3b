/*
 * Draws a diamond whose outline joins the midpoints of the four sides of a box that starts at the
 * renderer's start point and takes its size from the bounds. Text is painted in a box half as wide
 * and half as tall, centred in the original.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class DiamondShape extends ShapeRenderer {
    DiamondShape(Canvas canvas, float x, float y, ShapeNode2 node) {
        super(canvas, x, y, node);
    }

    /**
     * Insets the box by a quarter of its size on each side, so bounds at (0,0) that are 100 by 60
     * become (25,15) and 50 by 30.
     */
    private Rect shrinkToCenter(Rect bounds) {
        float x = bounds.getX() + bounds.getWidth() / 4.0F;
        float y = bounds.getY() + bounds.getHeight() / 4.0F;
        return new Rect(x, y, bounds.getWidth() / 2.0F, bounds.getHeight() / 2.0F);
    }

    // Diamond through the midpoints of the four sides of the bounds
    @Override
    PathBuilder createPathBuilder(Rect bounds) {
        PathBuilder path = new PathBuilder();
        // The corners take their position from startX and startY and only the width and height
        // from bounds, in the order top, right, bottom, left.
        Point[] corners = new Point[]{new Point(startX + bounds.getWidth() / 2.0F, startY), new Point(startX + bounds.getWidth(), startY + bounds.getHeight() / 2.0F), new Point(startX + bounds.getWidth() / 2.0F, startY + bounds.getHeight()), new Point(startX, startY + bounds.getHeight() / 2.0F)};
        path.addLine(corners[0], corners[1]);
        path.addLine(corners[1], corners[2]);
        path.addLine(corners[2], corners[3]);
        path.addLine(corners[3], corners[0]);
        path.close();
        return path;
    }

    @Override
    void paintTextIn(Rect bounds) {
        super.paintTextIn(this.shrinkToCenter(bounds));
    }
}
