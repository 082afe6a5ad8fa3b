/*
 * Renders a four-sided shape with one corner moved in by a fifth of the height; the element's
 * columnSpan value, 1 to 4, chooses which corner. createPaint returns the outline as a polygon
 * path, and drawLabel keeps the label to the part of the rectangle below or above the slanted
 * edge.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class ShapeBuilder extends ElementRenderer {
    ShapeBuilder(Canvas canvas, float x, float y, PageLayoutOptions layoutBox) {
        super(canvas, x, y, layoutBox);
    }

    // label area leaves out the slanted fifth of the shape
    private Rect labelBounds(Rect rect) {
        float y;
        float x;
        // Values 1 and 4 slant the top edge, so the label starts 0.2 of the height down; the other
        // values slant the bottom and keep the top. Example: y 0, height 50 and span 1 give a
        // label from y 10 that is 40 high.
        if (this.element.columnSpan == 1 || this.element.columnSpan == 4) {
            y = rect.getY() + (rect.getHeight() * 0.2f);
            x = rect.getX();
        } else {
            x = rect.getX();
            y = rect.getY();
        }
        return new Rect(x, y, rect.getWidth(), rect.getHeight() * 0.8f);
    }

    @Override
    PathBuilder createPaint(Rect rect) {
        float x = rect.getX();
        float y = rect.getY();
        float width = rect.getWidth();
        float height = rect.getHeight();
        Point[] points = new Point[4];
        // Value 1 lowers the top-left corner, 2 raises the bottom-left, 3 raises the bottom-right
        // and 4 lowers the top-right, each by 0.2 of the height. The points run from the top-left
        // through the top-right and bottom-right to the bottom-left.
        int i = this.element.columnSpan;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        points[0] = new Point(x, y);
                        points[1] = new Point(x + width, y + (rect.getHeight() * 0.2f));
                        points[2] = new Point(x + width, y + height);
                        points[3] = new Point(x, y + height);
                    }
                } else {
                    points[0] = new Point(x, y);
                    points[1] = new Point(x + width, y);
                    points[2] = new Point(x + width, (height * 0.8f) + y);
                    points[3] = new Point(x, y + height);
                }
            } else {
                points[0] = new Point(x, y);
                points[1] = new Point(x + width, y);
                points[2] = new Point(x + width, y + height);
                points[3] = new Point(x, (height * 0.8f) + y);
            }
        } else {
            points[0] = new Point(x, (height * 0.2f) + y);
            points[1] = new Point(x + width, y);
            points[2] = new Point(x + width, y + height);
            points[3] = new Point(x, y + height);
        }
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.addPolygon(points);
        return pathBuilder;
    }

    @Override
    void drawLabel(Rect rect) {
        super.drawLabel(labelBounds(rect));
    }
}
