/*
 * Builds an eight-pointed outline inside the bounds: points on the outer ellipse every 45 degrees
 * are joined by straight lines through points on a smaller inner ellipse at the 22.5-degree
 * midpoints. The inner ellipse size comes from an adjust value, taken from the element's first
 * style item when one exists, and the result is an open path of sixteen lines.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class ArcPathBuilder2 extends ElementRenderer {
   ArcPathBuilder2(Canvas canvas, float x, float y, PageLayoutOptions layout) {
      super(canvas, x, y, layout);
   }

   @Override
   PathBuilder createPaint(Rect bounds) {
      PathBuilder path = new PathBuilder();
      float left = bounds.getX();
      float top = bounds.getY();
      float width = bounds.getWidth();
      float height = bounds.getHeight();
      float adjustValue = 38542.0F;
      float baseSize;
      // Every branch gives baseSize the height: min(width, height) when width is larger,
      // max(width, height) otherwise. The branches differ only in whether the adjust value is
      // replaced.
      if (this.element.getStyleRef() != null) {
         if (this.element.getStyleRef().items.size() > 0) {
            if (width > height) {
               baseSize = Math.min(width, height);
            } else {
               baseSize = Math.max(width, height);
            }

            adjustValue = NumberParser.parse(this.element.getStyleRef().items.get(0));
         } else if (width > height) {
            baseSize = Math.min(width, height);
         } else {
            baseSize = Math.max(width, height);
         }
      } else if (width > height) {
         baseSize = Math.min(width, height);
      } else {
         baseSize = Math.max(width, height);
      }

      float inset = baseSize * adjustValue / 100000.0F;
      // This reduces to twice the inset, so height 200 with adjust 25000 gives inset 50 and an
      // inner ellipse 100 high, half the outer one.
      float innerHeight = height - (bounds.getHeight() / 2.0F - inset) * 2.0F;
      float innerWidth = innerHeight * width / height;
      Point[] points = new Point[3];

      // eight outer points, each pair joined through an inner point halfway between them
      int index = 0;
      while (index < 8) {
         double outerWidth = (double)width;
         double centerY = (double)(top + height / 2.0F);
         double outerHeight = (double)height;
         double centerX = (double)(width / 2.0F + left);
         double startAngle = (double)(index * 45);
         points[0] = new Point((int)(centerX + Math.cos(AngleMath.toRadians(startAngle)) * outerWidth / 2.0), (int)(centerY - Math.sin(AngleMath.toRadians(startAngle)) * outerHeight / 2.0));
         // The pre-increment here also advances the loop counter, so each pass covers one
         // 45-degree step; sine is subtracted because y grows downward.
         double endAngle = (double)(++index * 45);
         points[2] = new Point((int)(centerX + Math.cos(AngleMath.toRadians(endAngle)) * outerWidth / 2.0), (int)(centerY - Math.sin(AngleMath.toRadians(endAngle)) * outerHeight / 2.0));
         double midAngle = startAngle + 22.5;
         points[1] = new Point((int)(centerX + Math.cos(AngleMath.toRadians(midAngle)) * innerWidth / 2.0), (int)(centerY - Math.sin(AngleMath.toRadians(midAngle)) * innerHeight / 2.0));
         path.addLine(points[0], points[1]);
         path.addLine(points[1], points[2]);
      }

      return path;
   }
}
