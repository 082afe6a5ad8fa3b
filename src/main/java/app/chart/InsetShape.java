/*
 * Draws a slanted four-sided shape whose top and bottom edges are offset by a fixed fraction of
 * its width, and paints its text in a rectangle narrowed by that same amount on each side.
 * INSET_RATIO is a static, non-final field shared by both methods and every instance.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class InsetShape extends ShapeRenderer {
    static float INSET_RATIO = 0.2F;

    InsetShape(Canvas canvas, float startX, float startY, ShapeNode2 node) {
        super(canvas, startX, startY, node);
    }

    /**
     * For x 10 and width 100 the text rect becomes x 30 and width 60; y and height are kept.
     */
    private Rect inset(Rect r) {
        float ins = INSET_RATIO * r.getWidth();
        return new Rect(r.getX() + ins, r.getY(), r.getWidth() - ins * 2.0F, r.getHeight());
    }

    @Override
    PathBuilder createPathBuilder(Rect r) {
        r.getX();
        r.getY();
        r.getWidth();
        r.getHeight();
        Point[] points = new Point[4];
        // slant is 20 for a width of 100; scaleFactor 1 or 3 shifts the top edge right, 2 or 4
        // shifts the bottom edge right, and any other value leaves all four points null.
        float slant = INSET_RATIO * r.getWidth();
        switch (this.element.scaleFactor) {
            case 1:
            case 3:
                points[0] = new Point(this.startX + slant, this.startY);
                points[1] = new Point(r.getWidth() + this.startX, this.startY);
                points[2] = new Point(r.getWidth() - slant + this.startX, r.getHeight() + this.startY);
                points[3] = new Point(this.startX, r.getHeight() + this.startY);
                break;
            case 2:
            case 4:
                points[0] = new Point(this.startX, this.startY);
                points[1] = new Point(r.getWidth() - slant + this.startX, this.startY);
                points[2] = new Point(r.getWidth() + this.startX, r.getHeight() + this.startY);
                points[3] = new Point(slant + this.startX, r.getHeight() + this.startY);
        }

        PathBuilder path = new PathBuilder();
        path.setPoints(points);
        return path;
    }

    @Override
    void paintTextIn(Rect r) {
        super.paintTextIn(this.inset(r));
    }
}
