/*
 * Paints a rectangular node as a filled box with a border, a vertical rule one eighth of the width
 * in and a horizontal rule one eighth of the height down, with text placed right of the vertical
 * rule. paintAll saves the canvas state, sets render flag 4 and restores the state after the text,
 * so the flag stays local to this shape.
 */
package app.chart;

import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class InsetRectPainter extends ShapeRenderer {
   InsetRectPainter(Canvas canvas, float x, float y, ShapeNode2 node) {
      super(canvas, x, y, node);
   }

   // The text area starts one eighth of the width in, right of the vertical rule.
   private Rect inset(Rect bounds) {
      return new Rect(bounds.getX() + bounds.getWidth() / 8.0F, bounds.getY(), bounds.getWidth() * 7.0F / 8.0F, bounds.getHeight());
   }

   @Override
   void paintAll() {
      float x = this.startX;
      float y = this.startY;
      float width = this.element.getOuterRect().getWidth();
      float height = this.element.getOuterRect().getHeight();
      Rect bounds = new Rect(x, y, width, height);
      PathBuilder path = new PathBuilder();
      path.addRect(bounds);
      ClipPainter fill = ShapeFactory.fillPaint(this.element.getChildHelper(), path);
      GraphicsState savedState = this.canvas.saveState();
      this.canvas.setRenderFlag(4, true);
      Brush brush = ShapeFactory.buildStroke(this.element.getSpacingHelper());
      // The fill is painted only when the child helper has content, the border and rules only when
      // the spacing helper has content.
      if (!this.element.getChildHelper().isEmpty()) {
         this.canvas.fillShape(fill, bounds);
      }

      if (!this.element.getSpacingHelper().isEmpty()) {
         this.canvas.drawRect(brush, x, y, width, height);
         Canvas lineCanvas = this.canvas;
         float lineX = x + width / 8.0F;
         lineCanvas.drawLine(brush, lineX, y, lineX, y + height);
         lineCanvas = this.canvas;
         float lineY = y + height / 8.0F;
         lineCanvas.drawLine(brush, x, lineY, x + width, lineY);
      }

      super.paintText();
      this.canvas.restoreState(savedState);
   }

   /**
    * Narrows any bounds passed here to the area right of the vertical rule.
    */
   @Override
   void paintTextIn(Rect bounds) {
      super.paintTextIn(this.inset(bounds));
   }
}
