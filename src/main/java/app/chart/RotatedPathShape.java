/*
 * Builds a path of two rectangles the size of the element's outer box: one at the start point, and
 * a copy shifted up and left by a fraction of the width and height.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class RotatedPathShape extends ShapeRenderer
{
   RotatedPathShape(Canvas cv, float originX, float originY, ShapeNode2 seg)
   {
      super(cv, originX, originY, seg);
   }

   @Override
   PathBuilder createPathBuilder(Rect r)
   {
      float tx = startX;
      float ty = startY;
      float tw = element.getOuterRect().getWidth();
      float th = element.getOuterRect().getHeight();

      float kCoeff;

      // The fraction is the first pattern value divided by 21600, or 1/4 by default. With the
      // default, a 200 by 100 shape shifts by 50 and 25.
      if (element.pattern.items.size() > 0)
      {
         kCoeff = NumberParser.parse(((PathEntry) element.pattern.items.get(0)).getValue()) / 21600F;
      }
      else
      {
         kCoeff = 1/4F;
      }

      PathBuilder pb = new PathBuilder();
      Rect r2 = new Rect(tx, ty, tw, th);
      pb.addRect(r2);
      r2.translate(-kCoeff * tw, -kCoeff * th);
      pb.addRect(r2);

      return pb;
   }
}
