/*
 * Mutable holder for a frame size, a width and height, and top and bottom edge points, accessed
 * only through plain getters and setters. The setters do no validation and derive nothing, so the
 * frame, width and height are never kept in step with one another.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Size2;

class ShapeSpec extends SpecBase {
   private Size2 frame;
   private float width;
   private float height;
   private Point topEdge;
   private Point bottomEdge;

   public Point getTopEdge() {
      return this.topEdge;
   }

   public void setWidth(float width) {
      this.width = width;
   }

   public void setTopEdge(Point topEdge) {
      this.topEdge = topEdge;
   }

   public void setFrame(Size2 frame) {
      this.frame = frame;
   }

   public Point getBottomEdge() {
      return this.bottomEdge;
   }

   public void setHeight(float height) {
      this.height = height;
   }

   public void setBottomEdge(Point bottomEdge) {
      this.bottomEdge = bottomEdge;
   }

   public Size2 getFrame() {
      return this.frame;
   }

   public float getWidth() {
      return this.width;
   }

   public float getHeight() {
      return this.height;
   }
}
