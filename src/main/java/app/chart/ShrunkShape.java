/*
 * Draws a diamond through the midpoints of the bounds' sides, with a horizontal line across its
 * middle. Text is painted in a rectangle half the size of the bounds, centred inside them.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class ShrunkShape extends ShapeRenderer {
   ShrunkShape(Canvas canvas, float x, float y, ShapeNode2 element) {
      super(canvas, x, y, element);
   }

   /**
    * A quarter of each dimension is cut from every side, so bounds (0, 0, 100, 60) give (25, 15,
    * 50, 30).
    */
   private Rect shrinkToCenter(Rect bounds) {
      float left = bounds.getX() + bounds.getWidth() / 4.0F;
      float top = bounds.getY() + bounds.getHeight() / 4.0F;
      return new Rect(left, top, bounds.getWidth() / 2.0F, bounds.getHeight() / 2.0F);
   }

   @Override
   PathBuilder createPathBuilder(Rect bounds) {
      float x = bounds.getX();
      float y = bounds.getY();
      float width = bounds.getWidth();
      float height = bounds.getHeight();
      Point[] corners = new Point[]{new Point(width / 2.0F + x, y), new Point(width + x, height / 2.0F + y), new Point(width / 2.0F + x, y + height), new Point(x, y + height / 2.0F)};
      PathBuilder path = new PathBuilder();
      path.setPoints(corners);
      path.addSegment(x, y + height / 2.0F, x + width, y + height / 2.0F);
      return path;
   }

   @Override
   void paintTextIn(Rect bounds) {
      super.paintTextIn(this.shrinkToCenter(bounds));
   }
}
