/*
 * Draws a cloud-shaped element. createPaint builds the outline from eleven elliptical arcs whose
 * boxes are fractions of the given bounds, so the shape scales with them. clampToBox places the
 * text area inside the cloud unless fillBoundsFromBox has already filled it.
 */
package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class CloudShape2 extends ElementRenderer {
   CloudShape2(Canvas canvas, float x, float y, PageLayoutOptions options) {
      super(canvas, x, y, options);
   }

   // Text area inside the cloud, relative to the content size.
   @Override
   Rect clampToBox(Rect box) {
      Rect[] boxes = new Rect[]{box};
      // fillBoundsFromBox can replace or fill boxes[0], and its result says whether that box is
      // final.
      boolean filled = this.fillBoundsFromBox(boxes);
      Rect bounds = boxes[0];
      if (filled) {
         return bounds;
      } else {
         // Only the content rectangle's width and height are used; the offsets below are added to
         // the box's own position.
         Rect content = new Rect(this.originX, this.originY, this.element.getContentRect().getWidth(), this.element.getContentRect().getHeight());
         // Example with content 100 by 59: x moves right by 15.4, y down by 10.0, and the box
         // becomes 57.18 wide and 33.33 high.
         bounds.setX(bounds.getX() + content.getWidth() * 0.154047F);
         bounds.setY(bounds.getY() + content.getHeight() * 0.16949153F);
         bounds.setWidth(content.getWidth() * 0.57180154F);
         bounds.setHeight(content.getHeight() * 0.56497175F);
         return bounds;
      }
   }

   // Cloud outline made of overlapping elliptical arcs.
   @Override
   PathBuilder createPaint(Rect bounds) {
      float x = bounds.getX();
      float y = bounds.getY();
      float width = bounds.getWidth();
      float height = bounds.getHeight();
      PathBuilder path = new PathBuilder();
      // Example with bounds 200 by 100 at the origin: the first arc's box starts at (17.6, 9.7)
      // and is 63.6 by 44.5.
      path.addArc(x + 0.088F * width, y + 0.097F * height, width * 0.318F, height * 0.445F, 165.0F, 150.0F);
      path.addArc(x + 0.307F * width, y + 0.034F * height, width * 0.25F, 0.371F * height, 210.0F, 103.0F);
      path.addArc(x + 0.503F * width, y + 0.008F * height, width * 0.212F, height * 0.329F, 180.0F, 133.0F);
      path.addArc(x + 0.663F * width, y + height * 0.005F, width * 0.231F, height * 0.19F, 195.0F, 192.0F);
      path.addArc(x + 0.736F * width, y + 0.132F * height, width * 0.243F, height * 0.329F, 283.0F, 127.0F);
      path.addArc(x + 0.7F * width, y + 0.281F * height, width * 0.3F, 0.426F * height, 322.0F, 122.0F);
      path.addArc(x + 0.597F * width, y + 0.511F * height, width * 0.271F, 0.374F * height, 300.0F, 182.0F);
      path.addArc(x + 0.356F * width, y + 0.61F * height, width * 0.313F, 0.392F * height, 0.0F, 165.0F);
      path.addArc(x + 0.127F * width, y + 0.555F * height, width * 0.32F, 0.392F * height, 54.0F, 101.0F);
      path.addArc(x + 0.021F * width, y + 0.539F * height, width * 0.266F, 0.297F * height, 87.0F, 135.0F);
      path.addArc(x + 0.005F * width, y + 0.342F * height, width * 0.21F, 0.268F * height, 80.0F, 179.0F);
      return path;
   }
}
