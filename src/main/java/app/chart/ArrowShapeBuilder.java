/*
 * Builds the eight-point outline of a block arrow with a notched tail inside a rectangle, for the
 * element held by the renderer base class. createPaint reads up to two style values, shaft
 * thickness and head length, each in 1/100000 units. When a value is missing it falls back to half
 * of the relevant side. It then lays out the points so the arrow faces right or left depending on
 * the element's columnSpan.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class ArrowShapeBuilder extends ElementRenderer
{
    ArrowShapeBuilder(final Canvas canvas, final float n, final float n2, final PageLayoutOptions pageLayoutOptions) {
        super(canvas, n, n2, pageLayoutOptions);
    }
    
    @Override
    PathBuilder createPaint(final Rect rect) {
        final float left = rect.getX();
        final float top = rect.getY();
        final float width = rect.getWidth();
        final float height = rect.getHeight();
        final float min = Math.min(width, height);
        float shaftWidth;
        float headLength;
        if (this.element.getStyleRef() != null) {
            if (this.element.getStyleRef().items.size() > 0) {
                if (height > width) {
                    // With height > width the shorter side is the width, so this reduces to value
                    // × height / 100000. The else branch gives the same result, since the shorter
                    // side is then the height. Example: value 50000 and height 40 give a shaft 20
                    // thick.
                    shaftWidth = NumberParser.toFloat(this.element.getStyleRef().items.get(0)) / (100000.0f * width / height) * min;
                }
                else {
                    shaftWidth = NumberParser.toFloat(this.element.getStyleRef().items.get(0)) / 100000.0f * min;
                }
                // Head length is measured against the shorter side. With no second value it is
                // half of that side, e.g. 50 for a 200×100 rect.
                headLength = (this.element.getStyleRef().items.size() > 1) ? NumberParser.toFloat(this.element.getStyleRef().items.get(1)) * min / 100000.0f : 0.5f * min;
            }
            else if (height > width) {
                // Both default branches work out to half the height, the same as a style value of
                // 50000.
                shaftWidth = 50000.0f / (100000.0f * width / height) * min;
                headLength = 0.5f * min;
            }
            else {
                shaftWidth = min * 0.5f;
                headLength = 0.5f * min;
            }
        }
        else if (height > width) {
            shaftWidth = 50000.0f / (100000.0f * width / height) * min;
            headLength = 0.5f * min;
        }
        else {
            shaftWidth = min * 0.5f;
            headLength = 0.5f * min;
        }
        final PathBuilder pathBuilder = new PathBuilder();
        final float sideInset = (height - shaftWidth) / 2.0f;
        final float halfShaft = shaftWidth / 2.0f;
        // sideInset is the gap above and below the shaft. notch is how far the tail's middle point
        // is pushed inward, scaled by the shaft's share of half the height. Example: height 100,
        // shaft 50 and head 50 give sideInset 25, halfShaft 25 and notch 25.
        final float notch = halfShaft / (sideInset + halfShaft) * headLength;
        final Point[] points = new Point[8];
        // Values 1 and 2 put the tip on the right edge, and 3 and 4 put it on the left edge. The
        // points run around the outline and end at the tail notch.
        switch (this.element.columnSpan) {
            case 1:
            case 2: {
                points[0] = new Point(left, top + sideInset);
                points[1] = new Point(width + left - headLength, top + sideInset);
                points[2] = new Point(width + left - headLength, top);
                points[3] = new Point(width + left, height / 2.0f + top);
                points[4] = new Point(width + left - headLength, top + height);
                points[5] = new Point(width + left - headLength, top + height - sideInset);
                points[6] = new Point(left, top + height - sideInset);
                points[7] = new Point(notch + left, top + sideInset + halfShaft);
                break;
            }
            case 3:
            case 4: {
                points[0] = new Point(left + width, top + sideInset);
                points[1] = new Point(headLength + left, top + sideInset);
                points[2] = new Point(headLength + left, top);
                points[3] = new Point(left, height / 2.0f + top);
                points[4] = new Point(headLength + left, top + height);
                points[5] = new Point(headLength + left, top + height - sideInset);
                points[6] = new Point(left + width, top + height - sideInset);
                points[7] = new Point(left + width - notch, top + sideInset + halfShaft);
                break;
            }
        }
        pathBuilder.setPoints(points);
        return pathBuilder;
    }
}
