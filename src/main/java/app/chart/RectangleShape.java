/*
 * Draws a diamond-shaped element. createPaint connects the midpoints of the four edges of the
 * bounds and closes the path. updateBounds puts the label in the central half of the border bounds
 * and, in layout mode 2, makes that box taller when the measured text needs it.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.PathBuilder;

class RectangleShape extends ElementRenderer {
   RectangleShape(Canvas canvas, float x, float y, PageLayoutOptions options) {
      super(canvas, x, y, options);
   }

   // Outline through the midpoints of the four edges.
   @Override
   PathBuilder createPaint(Rect bounds) {
      PathBuilder path = new PathBuilder();
      // The points are offset by initialX and initialY, not by the bounds' x and y; with bounds 80
      // by 40 and initial (0, 0) they are (40, 0), (80, 20), (40, 40) and (0, 20).
      Point[] corners = new Point[]{new Point(bounds.getWidth() / 2.0F + this.initialX, this.initialY), new Point(bounds.getWidth() + this.initialX, bounds.getHeight() / 2.0F + this.initialY), new Point(bounds.getWidth() / 2.0F + this.initialX, bounds.getHeight() + this.initialY), new Point(this.initialX, bounds.getHeight() / 2.0F + this.initialY)};
      path.addLine(corners[0], corners[1]);
      path.addLine(corners[1], corners[2]);
      path.addLine(corners[2], corners[3]);
      path.addLine(corners[3], corners[0]);
      // Closing the path joins the last segment back to the first point.
      path.closePath();
      return path;
   }

   @Override
   void updateBounds() {
      // Central box inset by a quarter on each side; border bounds 100 by 60 at the origin give
      // (25, 15) with size 50 by 30.
      Rect rect = new Rect(this.element.getBorderBounds().getX() + this.element.getBorderBounds().getWidth() * 0.25F, this.element.getBorderBounds().getY() + this.element.getBorderBounds().getHeight() * 0.25F, this.element.getBorderBounds().getWidth() * 0.5F, this.element.getBorderBounds().getHeight() * 0.5F);
      if (this.element.ownerDocument.getLayoutMode() == 2) {
         // Remove the insets while measuring the label, grow to fit it, then add the insets back.
         rect.setX(rect.getX() + (float)this.element.getAnimation().getLeft());
         rect.setWidth(rect.getWidth() - (float)(this.element.getAnimation().getLeft() + this.element.getAnimation().getRight()));
         rect.setY(rect.getY() + (float)this.element.getAnimation().getTop());
         rect.setHeight(rect.getHeight() - (float)(this.element.getAnimation().getTop() + this.element.getAnimation().getBottom()));
         Size2 size = TextLayoutUtil.measureText(this.canvas, this.element, rect, this.element.getText(), this.element.getColumnIndex(), this.element.getFillStyle(), this.element.getFontSettings(), this.element.getAlignH(), this.element.getAlignV(), this.element.getBorderWidth());
         // Only height can grow, and it grows evenly up and down: text 40 high in a 30-high box
         // moves y up by 5 and sets the height to 40. Width is never changed by the measurement.
         if (size.getHeight() > rect.getHeight()) {
            rect.setY(rect.getY() - (size.getHeight() - rect.getHeight()) / 2.0F);
            rect.setHeight(size.getHeight());
         }

         rect.setX(rect.getX() - (float)this.element.getAnimation().getLeft());
         rect.setWidth(rect.getWidth() + (float)(this.element.getAnimation().getLeft() + this.element.getAnimation().getRight()));
         rect.setY(rect.getY() - (float)this.element.getAnimation().getTop());
         rect.setHeight(rect.getHeight() + (float)(this.element.getAnimation().getTop() + this.element.getAnimation().getBottom()));
      }

      // The label is drawn in the central box whether or not it was adjusted.
      this.drawLabel(rect);
   }
}
