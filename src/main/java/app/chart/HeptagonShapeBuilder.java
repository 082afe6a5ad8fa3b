/*
 * Builds a seven-pointed star inside a rectangle as fourteen line segments. The segments alternate
 * between an outer and an inner ellipse. createPaint takes the star's depth from the first style
 * value (default 35591, in 1/100000 of the height) and sizes the outer ellipse to the rectangle.
 * It then walks seven steps around the center, adding two lines per step.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class HeptagonShapeBuilder extends ElementRenderer
{
    HeptagonShapeBuilder(final Canvas canvas, final float n, final float n2, final PageLayoutOptions pageLayoutOptions) {
        super(canvas, n, n2, pageLayoutOptions);
    }
    
    @Override
    PathBuilder createPaint(final Rect rect) {
        final float left = rect.getX();
        final float top = rect.getY();
        final float width = rect.getWidth();
        final float height = rect.getHeight();
        final ItemList14 styleRef = this.element.getStyleRef();
        float adjust = 35591.0f;
        float size;
        if (styleRef != null) {
            if (this.element.getStyleRef().items.size() > 0) {
                // Both branches yield the height: when width > height the minimum is the height,
                // otherwise the maximum is. Example: height 100 with the default adjust gives an
                // inset of 35.591.
                if (width > height) {
                    size = Math.min(width, height);
                }
                else {
                    size = Math.max(width, height);
                }
                adjust = NumberParser.toFloat(this.element.getStyleRef().items.get(0));
            }
            else if (width > height) {
                size = Math.min(width, height);
            }
            else {
                size = Math.max(width, height);
            }
        }
        else if (width > height) {
            size = Math.min(width, height);
        }
        else {
            size = Math.max(width, height);
        }
        final float inset = size * adjust / 100000.0f;
        // The outer ellipse is stretched so the vertex at 90 degrees sits on top and the lowest
        // outer vertices land near top + height. For height 100, outerHeight is about 105.2.
        final float outerHeight = (float)(height * 2.0f / (Math.sin(AngleMath.toRadians(64.28571428571429)) + 1.0));
        final float outerWidth = (float)(width / Math.cos(AngleMath.toRadians(12.857142857142858)));
        // Inner height is outerHeight − height + 2 × inset, e.g. 105.2 − 100 + 71.2 ≈ 76.4. The
        // inner width keeps the outer ellipse's aspect ratio.
        final float innerHeight = outerHeight - (rect.getHeight() / 2.0f - inset) * 2.0f;
        final float innerWidth = innerHeight * outerWidth / outerHeight;
        // This shift puts centerX at left + width/2, so the star is centered horizontally while
        // centerY stays anchored to the top.
        final float originX = (float)(left - (1.0 - Math.cos(AngleMath.toRadians(12.857142857142858))) * outerWidth / 2.0);
        final PathBuilder pathBuilder = new PathBuilder();
        final Point[] points = new Point[3];
        // Each step joins an outer vertex, an inner vertex and the next outer vertex
        int i = 0;
        while (i < 7) {
            final double centerY = top + outerHeight / 2.0f;
            final double centerX = originX + outerWidth / 2.0f;
            // Integer division truncates the angles, so outer vertices fall at −12, 39, 90, 142,
            // 193, 245 and 296 degrees. Inner vertices sit 24 degrees after each of them. The
            // final end angle, 348, closes the outline on the first vertex. Coordinates are
            // truncated to int.
            final int angle = i * 360 / 7;
            final double startAngle = angle - 12;
            points[0] = new Point((int)(centerX + Math.cos(AngleMath.toRadians(startAngle)) * outerWidth / 2.0), (int)(centerY - Math.sin(AngleMath.toRadians(startAngle)) * outerHeight / 2.0));
            final double endAngle = ++i * 360 / 7 - 12;
            points[2] = new Point((int)(centerX + Math.cos(AngleMath.toRadians(endAngle)) * outerWidth / 2.0), (int)(centerY - Math.sin(AngleMath.toRadians(endAngle)) * outerHeight / 2.0));
            final double middleAngle = angle + 12;
            points[1] = new Point((int)(centerX + Math.cos(AngleMath.toRadians(middleAngle)) * innerWidth / 2.0), (int)(centerY - Math.sin(AngleMath.toRadians(middleAngle)) * innerHeight / 2.0));
            pathBuilder.addLine(points[0], points[1]);
            pathBuilder.addLine(points[1], points[2]);
        }
        return pathBuilder;
    }
}
