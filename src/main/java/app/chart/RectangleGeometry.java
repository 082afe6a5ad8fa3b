/*
 * Renders a rectangle element. createPaint builds a four-point polygon path from the bounding
 * rect's corners, and drawLabel passes the parent a smaller rect centred inside the bounds.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class RectangleGeometry extends ElementRenderer {
    RectangleGeometry(Canvas chartBuilder, float width, float height, PageLayoutOptions pFBackground) {
        super(chartBuilder, width, height, pFBackground);
    }

    private Rect insetRect(Rect rect) {
        // Insets by a quarter of the width and height on each side, which leaves a rect of half
        // the size. For example, (0, 0, 100, 40) becomes (25, 10, 50, 20).
        return new Rect(rect.getX() + (rect.getWidth() / 4.0f), rect.getY() + (rect.getHeight() / 4.0f), rect.getWidth() / 2.0f, rect.getHeight() / 2.0f);
    }

    @Override
    PathBuilder createPaint(Rect rect) {
        float x = rect.getX();
        float y = rect.getY();
        float width = rect.getWidth();
        float height = rect.getHeight();
        Point[] pointArr = new Point[4];
        pointArr[0] = new Point(x, y);
        pointArr[1] = new Point(width + x, y);
        pointArr[3] = new Point(x + width, y + height);
        pointArr[2] = new Point(x, y + height);
        PathBuilder path = new PathBuilder();
        path.addPolygon(pointArr);
        return path;
    }

    @Override
    void drawLabel(Rect rect) {
        super.drawLabel(insetRect(rect));
    }
}
