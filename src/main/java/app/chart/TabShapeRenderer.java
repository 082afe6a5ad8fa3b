/*
 * Draws a capsule outline, two 180-degree arcs joined by straight top and bottom edges, and places
 * its text inside margins derived from one end cap.
 */
package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class TabShapeRenderer extends ShapeRenderer {
    TabShapeRenderer(Canvas canvas, float f, float f2, ShapeNode2 node2) {
        super(canvas, f, f2, node2);
    }

    /**
     * Takes the x and y margins InsetCalculator gives for a box 30% of the width and applies them
     * on both sides of the full rect. Width 100 and height 40 with margins 4 and 6 give 92 by 28.
     */
    private Rect computeInnerBounds(Rect rect) {
        Rect inset = InsetCalculator.inset(new Rect(rect.getX(), rect.getY(), rect.getWidth() * 0.3f, rect.getHeight()));
        float f = inset.getX() - rect.getX();
        float f2 = inset.getY() - rect.getY();
        return new Rect(inset.getX(), inset.getY(), rect.getWidth() - (2.0f * f), rect.getHeight() - (f2 * 2.0f));
    }

    @Override // app.chart.ShapeRenderer
    PathBuilder createPathBuilder(Rect rect) {
        float e = rect.getX();
        float f = rect.getY();
        float g = rect.getWidth();
        float h = rect.getHeight();
        PathBuilder pathBuilder = new PathBuilder();
        // Each arc's box covers 30% of the width at one end, so the straight edges join the arcs
        // at 15% and 85%.
        pathBuilder.addArc(e + (g * 0.7f), f, g * 0.3f, h, 270.0f, 180.0f);
        float f2 = f + h;
        float f3 = e + (0.85f * g);
        float f4 = e + (g * 0.15f);
        pathBuilder.addLine(f3, f2, f4, f2);
        pathBuilder.addArc(e, f, g * 0.3f, h, 90.0f, 180.0f);
        pathBuilder.addLine(f4, f, f3, f);
        return pathBuilder;
    }

    @Override // app.chart.ShapeRenderer
    void paintTextIn(Rect rect) {
        super.paintTextIn(computeInnerBounds(rect));
    }
}
