/*
 * Draws a rectangle whose four corners are cut back by a radius taken from the element's first
 * style item, and insets the rect given to clampToBox by that radius. createPaint and clampToBox
 * each call computeRadius on the rect they receive.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class RoundedRectShape3 extends ElementRenderer {
    RoundedRectShape3(Canvas canvas, float x, float y, PageLayoutOptions pageLayoutOptions) {
        super(canvas, x, y, pageLayoutOptions);
    }

    /**
     * Without style items the radius is 0.3 of the shorter side; otherwise the factor is the first
     * item divided by 100000. A 200 by 100 rect gives 30, or 50 when the item is 50000.
     */
    private float computeRadius(Rect rect) {
        float min;
        float factor;
        if (this.element.getStyleRef() == null || this.element.getStyleRef().items.size() <= 0) {
            min = Math.min(rect.getWidth(), rect.getHeight());
            factor = 0.3f;
        } else {
            min = Math.min(rect.getWidth(), rect.getHeight());
            factor = NumberParser.parse(this.element.getStyleRef().items.get(0)) / 100000.0f;
        }
        return min * factor;
    }

    @Override
    PathBuilder createPaint(Rect rect) {
        PathBuilder pathBuilder = new PathBuilder();
        float computeRadius = computeRadius(rect);
        // A radius of zero or less, as from a zero or negative style item, falls back to the whole
        // rect.
        if (computeRadius <= 0.0f) {
            pathBuilder.addRect(rect);
        } else {
            // Eight points sit one radius in from each corner, starting on the top edge. Origin
            // comes from initialX/initialY and size from rect.
            Point[] pointArr = {new Point(this.initialX + computeRadius, this.initialY), new Point((rect.getWidth() - computeRadius) + this.initialX, this.initialY), new Point(rect.getWidth() + this.initialX, this.initialY + computeRadius), new Point(rect.getWidth() + this.initialX, (rect.getHeight() - computeRadius) + this.initialY), new Point((rect.getWidth() - computeRadius) + this.initialX, rect.getHeight() + this.initialY), new Point(this.initialX + computeRadius, rect.getHeight() + this.initialY), new Point(this.initialX, (rect.getHeight() - computeRadius) + this.initialY), new Point(this.initialX, computeRadius + this.initialY)};
            // Eight segments join the points in order, and the last returns to the first.
            pathBuilder.addSegment(pointArr[0], pointArr[1]);
            pathBuilder.addSegment(pointArr[1], pointArr[2]);
            pathBuilder.addSegment(pointArr[2], pointArr[3]);
            pathBuilder.addSegment(pointArr[3], pointArr[4]);
            pathBuilder.addSegment(pointArr[4], pointArr[5]);
            pathBuilder.addSegment(pointArr[5], pointArr[6]);
            pathBuilder.addSegment(pointArr[6], pointArr[7]);
            pathBuilder.addSegment(pointArr[7], pointArr[0]);
        }
        pathBuilder.close();
        return pathBuilder;
    }

    @Override
    Rect clampToBox(Rect rect) {
        float computeRadius = computeRadius(rect);
        rect.setX(rect.getX() + (computeRadius / 2.0f));
        rect.setY(rect.getY() + (computeRadius / 2.0f));
        rect.setWidth(rect.getWidth() - computeRadius);
        rect.setHeight(rect.getHeight() - computeRadius);
        return super.clampToBox(rect);
    }
}
