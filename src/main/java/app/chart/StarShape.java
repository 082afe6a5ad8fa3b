/*
 * Draws a star element as one 24-point polygon scaled to the bounds. createPaint builds the
 * polygon and stores an inner text rectangle, and clampToBox returns that stored rectangle, so
 * clampToBox reflects the most recent createPaint call.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class StarShape extends ElementRenderer {
   /**
    * Holds an empty Rect until createPaint first runs.
    */
   private Rect textBounds = new Rect();

   StarShape(Canvas canvas, float x, float y, PageLayoutOptions options) {
      super(canvas, x, y, options);
   }

   @Override
   Rect clampToBox(Rect box) {
      // The given box is ignored.
      return this.textBounds;
   }

   // Star polygon; also stores the inner text area spanned by some of its points.
   @Override
   PathBuilder createPaint(Rect bounds) {
      float x = bounds.getX();
      float y = bounds.getY();
      float width = bounds.getWidth();
      float height = bounds.getHeight();
      Point[] points = new Point[]{new Point(0.015F * width + x, 0.105F * height + y), new Point(0.3369F * width + x, 0.2916F * height + y), new Point(0.3841F * width + x, 0.105F * height + y), new Point(0.5F * width + x, 0.2682F * height + y), new Point(0.6717F * width + x, 0.0F * height + y), new Point(0.6545F * width + x, 0.2478F * height + y), new Point(0.8519F * width + x, 0.207F * height + y), new Point(0.7725F * width + x, 0.3382F * height + y), new Point(0.9742F * width + x, 0.3761F * height + y), new Point(0.8155F * width + x, 0.484F * height + y), new Point(width * 1.0F + x, 0.6152F * height + y), new Point(0.779F * width + x, 0.6006F * height + y), new Point(0.8412F * width + x, 0.8367F * height + y), new Point(0.6502F * width + x, 0.6706F * height + y), new Point(0.6137F * width + x, 0.9155F * height + y), new Point(0.4871F * width + x, 0.691F * height + y), new Point(0.3927F * width + x, height * 1.0F + y), new Point(0.3562F * width + x, 0.7201F * height + y), new Point(0.221F * width + x, 0.8192F * height + y), new Point(0.2618F * width + x, 0.6443F * height + y), new Point(0.0064F * width + x, 0.6764F * height + y), new Point(0.1695F * width + x, 0.5481F * height + y), new Point(0.0F * width + x, 0.3994F * height + y), new Point(x + 0.2124F * width, y + height * 0.3557F)};
      PathBuilder path = new PathBuilder();
      path.addPolygon(points);
      // The rectangle spans from point 23's x to point 7's x and from point 1's y to point 19's y;
      // with bounds 100 by 100 at the origin it is (21.24, 29.16) with size 56.01 by 35.27.
      this.textBounds = new Rect(points[23].getX(), points[1].getY(), points[7].getX() - points[23].getX(), points[19].getY() - points[1].getY());
      return path;
   }
}
