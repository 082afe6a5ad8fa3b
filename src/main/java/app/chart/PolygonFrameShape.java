/*
 * Builds the outline path of a frame shape: the rectangle of the plot area placed at the
 * renderer's initial x and y, and, when the inset is positive, a second closed rectangle moved
 * inward by the inset on every side. The inset comes from the element's first adjustment value
 * when one exists, and otherwise from the plot area's height.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.path.PathBuilder;

class PolygonFrameShape extends ElementRenderer {
   PolygonFrameShape(Canvas canvas, float x, float y, PageLayoutOptions layoutBox) {
      super(canvas, x, y, layoutBox);
   }

   @Override
   PathBuilder createPaint(Rect plotArea) {
      PathBuilder path = new PathBuilder();
      Point[] points = new Point[8];
      float inset;
      // The adjustment counts in parts of 100000 of the shorter side: a 200 by 100 area with 25000
      // gives 100 * 25000 / 100000 = 25. With no adjustment, 13% of the height is used, which is
      // 13 for that area.
      if (element.getAdjustments() != null && element.getAdjustments().items.size() > 0) {
         inset = Math.min(plotArea.getWidth(), plotArea.getHeight())
               * NumberParser.parse(element.getAdjustments().items.get(0))
               / 1.0E5F;
      } else {
         inset = 0.13F * plotArea.getHeight();
      }

      // An inset of 0 or less, such as an adjustment of 0, gives a single rectangle with no inner
      // one.
      if (inset <= 0.0F) {
         path.addRect(new Rect(initialX, initialY, plotArea.getWidth(), plotArea.getHeight()));
      } else {
         // outer rectangle, then an inner rectangle moved in by the inset
         points[0] = new Point(initialX, initialY);
         points[1] = new Point(plotArea.getWidth() + initialX, initialY);
         points[2] = new Point(plotArea.getWidth() + initialX, plotArea.getHeight() + initialY);
         points[3] = new Point(initialX, plotArea.getHeight() + initialY);
         points[4] = new Point(initialX + inset, initialY + inset);
         points[5] = new Point(plotArea.getWidth() - inset + initialX, initialY + inset);
         points[6] = new Point(plotArea.getWidth() - inset + initialX, plotArea.getHeight() - inset + initialY);
         points[7] = new Point(initialX + inset, plotArea.getHeight() - inset + initialY);
         path.addLine(points[0], points[1]);
         path.addLine(points[1], points[2]);
         path.addLine(points[2], points[3]);
         path.addLine(points[3], points[0]);
         path.close();
         path.addLine(points[4], points[5]);
         path.addLine(points[5], points[6]);
         path.addLine(points[6], points[7]);
         path.addLine(points[7], points[4]);
      }

      // Closes the inner rectangle, or the single rectangle on the other branch.
      path.close();
      return path;
   }
}
