/*
 * Draws a diamond whose four corners sit at the midpoints of the rectangle's edges, and narrows
 * the text area to its centre.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class DiamondView extends ShapeRenderer {
    DiamondView(Canvas canvas, float xx, float yy, ShapeNode2 node) {
        super(canvas, xx, yy, node);
    }

    @Override
    PathBuilder createPathBuilder(Rect rect) {
        PathBuilder diamond = new PathBuilder();
        // Corners are offset by startX and startY, not by the rectangle's own x and y; with width
        // 100, height 60 and start (10, 20) they are (60, 20), (110, 50), (60, 80) and (10, 50).
        Point[] points = {new Point(rect.getWidth() / 2.0f + this.startX, this.startY), new Point(rect.getWidth() + this.startX, rect.getHeight() / 2.0f + this.startY), new Point(rect.getWidth() / 2.0f + this.startX, rect.getHeight() + this.startY), new Point(this.startX, rect.getHeight() / 2.0f + this.startY)};
        diamond.addLine(points[0], points[1]);
        diamond.addLine(points[1], points[2]);
        diamond.addLine(points[2], points[3]);
        diamond.addLine(points[3], points[0]);
        diamond.close();
        return diamond;
    }

    @Override
    void paintText() {
        // The text box is the middle half of the outer rectangle, inset 25% on each side; an outer
        // box of 100 by 60 at (0, 0) gives (25, 15, 50, 30).
        paintTextIn(new Rect(this.element.getOuterRect().getX() + (this.element.getOuterRect().getWidth() * 0.25f), this.element.getOuterRect().getY() + (this.element.getOuterRect().getHeight() * 0.25f), this.element.getOuterRect().getWidth() * 0.5f, this.element.getOuterRect().getHeight() * 0.5f));
    }
}
