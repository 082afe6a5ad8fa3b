/*
 * Builds an axis-aligned bounding box from points, padding each point by an extent on every side.
 * add, addAll and addMatrix first map points through the owner's current transform, while
 * expandAll uses them as given. All of them widen the same four min/max fields through
 * expandBounds, and getBounds reads the running box at any time.
 */
package app.image.codec;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;

public class BoundsAccumulator {
   /**
    * The extremes start inverted so that the first point sets all four; calling getBounds before
    * any point leaves min above max.
    */
   private float minX = Float.MAX_VALUE;
   private float minY = Float.MAX_VALUE;
   private float maxX = -Float.MAX_VALUE;
   private float maxY = -Float.MAX_VALUE;
   private GraphicsState owner;

   public BoundsAccumulator(GraphicsState owner) {
      this.owner = owner;
   }

   /**
    * For example, point (10, 20) with extent 2 widens the box to cover x 8..12 and y 18..22.
    */
   private void expandBounds(Point bounds, float extent) {
      this.minX = Math.min(this.minX, bounds.getX() - extent);
      this.minY = Math.min(this.minY, bounds.getY() - extent);
      this.maxX = Math.max(this.maxX, bounds.getX() + extent);
      this.maxY = Math.max(this.maxY, bounds.getY() + extent);
   }

   public Rect getBounds() {
      return Rect.fromBounds(this.minX, this.minY, this.maxX, this.maxY);
   }

   public void add(Point bounds, float point) {
      Point[] transformed = new Point[]{bounds};
      // The result is read back from index 0 of the same array passed to transform.
      this.owner.getContext().getTransform().transform(transformed);
      this.expandBounds(transformed[0], point);
   }

   public void addAll(Point[] bounds, float point) {
      this.owner.getContext().getTransform().transform(bounds);

      for(int i = 0; i < bounds.length; ++i) {
         this.expandBounds(bounds[i], point);
      }

   }

   public void addMatrix(Point[][] bounds, float point) {
      for(int i = 0; i < bounds.length; ++i) {
         this.addAll(bounds[i], point);
      }

   }

   /**
    * Unlike addAll, no transform is applied here.
    */
   public void expandAll(Point[] points, float extent) {
      for(int i = 0; i < points.length; ++i) {
         this.expandBounds(points[i], extent);
      }

   }
}
