/*
 * Builds a rectangle outline whose four corners are quarter-circle arcs, or a plain rectangle when
 * the radius is not positive.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.PathBuilder;

class RoundedRectPathBuilder extends ShapeRenderer {
   RoundedRectPathBuilder(Canvas canvas, float x, float y, ShapeNode2 shape) {
      super(canvas, x, y, shape);
   }

   @Override
   PathBuilder createPathBuilder(Rect bounds) {
      PathBuilder path = new PathBuilder();
      float radius;
      if (this.element.pattern.items.size() > 0) {
         // Radius scales the shorter side by the first pattern entry over 21600; for 100 by 50
         // bounds and entry 5400, radius is 12.5.
         radius = Math.min(bounds.getWidth(), bounds.getHeight()) * NumberParser.parse(Integer.valueOf(((PathEntry)this.element.pattern.items.get(0)).getValue())) / 21600.0F;
      } else {
         radius = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.2F;
      }

      if (radius <= 0.0F) {
         path.addRect(bounds);
      } else {
         float diameter = radius * 2.0F;
         Size2 cornerSize = new Size2(diameter, diameter);
         Rect corner = new Rect(bounds.getLocation(), cornerSize);
         // One corner box is moved in place, clockwise from top-left, so each setX or setY keeps
         // the other coordinate from the previous corner.
         path.addArc(corner, 180.0F, 90.0F);
         corner.setX(bounds.getRight() - diameter);
         path.addArc(corner, 270.0F, 90.0F);
         corner.setY(bounds.getBottom() - diameter);
         path.addArc(corner, 0.0F, 90.0F);
         corner.setX(bounds.getLeft());
         path.addArc(corner, 90.0F, 90.0F);
      }

      path.close();
      return path;
   }
}
