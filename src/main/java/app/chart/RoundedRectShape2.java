/*
 * Builds the outline of a rectangle with its four corners cut off diagonally. createPathBuilder
 * reads the first pattern entry's value as a fraction of 21600, or uses 0.3 when there are no
 * entries, and multiplies it by the shorter side to get the inset. A positive inset yields eight
 * connected lines forming an octagon; otherwise the plain bounds rectangle is added.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class RoundedRectShape2 extends ShapeRenderer {
   RoundedRectShape2(Canvas canvas, float x, float y, ShapeNode2 element) {
      super(canvas, x, y, element);
   }

   @Override
   PathBuilder createPathBuilder(Rect bounds) {
      PathBuilder path = new PathBuilder();
      float min;
      float ratio;
      if(super.element.pattern.items.size() > 0) {
         min = Math.min(bounds.getWidth(), bounds.getHeight());
         // Example: a value of 5400 gives 0.25, so bounds of 100 by 40 give an inset of 10.
         ratio = NumberParser.toFloat(Integer.valueOf(((PathEntry)super.element.pattern.items.get(0)).getValue())) / 21600.0F;
      } else {
         min = Math.min(bounds.getWidth(), bounds.getHeight());
         ratio = 0.3F;
      }

      float inset = min * ratio;
      // A value of 0 or below makes the inset non-positive and falls back to the plain rectangle.
      if(inset <= 0.0F) {
         path.addRect(bounds);
      } else {
         // each corner is cut off by a diagonal of the inset size
         Point topLeft = new Point(super.originX + inset, super.originY);
         // The corner points take their position from originX and originY and only their size from
         // bounds.
         Point topRight = new Point(bounds.getWidth() - inset + super.originX, super.originY);
         Point rightTop = new Point(bounds.getWidth() + super.originX, super.originY + inset);
         Point rightBottom = new Point(bounds.getWidth() + super.originX, bounds.getHeight() - inset + super.originY);
         Point bottomRight = new Point(bounds.getWidth() - inset + super.originX, bounds.getHeight() + super.originY);
         Point bottomLeft = new Point(super.originX + inset, bounds.getHeight() + super.originY);
         Point leftBottom = new Point(super.originX, bounds.getHeight() - inset + super.originY);
         Point leftTop = new Point(super.originX, inset + super.originY);
         path.addLine(topLeft, topRight);
         path.addLine(topRight, rightTop);
         path.addLine(rightTop, rightBottom);
         path.addLine(rightBottom, bottomRight);
         path.addLine(bottomRight, bottomLeft);
         path.addLine(bottomLeft, leftBottom);
         path.addLine(leftBottom, leftTop);
         path.addLine(leftTop, topLeft);
      }

      path.closePath();
      return path;
   }
}
