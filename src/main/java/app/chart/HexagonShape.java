/*
 * Builds a six-point outline for a shape node's bounds and lays out its label. A ratio from the
 * first pattern item (divided by 21600), or a default, sets how far the two side points sit in
 * from the edges. scaleFactor picks which way the shape points, and the line join style picks
 * which side of the text area is inset.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.viewer.core.document.model.shape.Dash;

class HexagonShape extends ShapeRenderer {
   HexagonShape(Canvas canvas, float x, float y, ShapeNode2 element) {
      super(canvas, x, y, element);
   }

   @Override
   PathBuilder createPathBuilder(Rect bounds) {
      float x = bounds.getX();
      float y = bounds.getY();
      float width = bounds.getWidth();
      float height = bounds.getHeight();
      // Default ratio when the pattern is empty. A pattern value of 16200 would give 16200 / 21600
      // = 0.75.
      float ratio = 0.7343981F;
      if (this.element.pattern.items.size() > 0) {
         ratio = NumberParser.parse(Integer.valueOf(((PathEntry)this.element.pattern.items.get(0)).getValue())) / 21600.0F;
      }

      // The inset is the part of the width not covered by the ratio. Width 100 and ratio 0.75 give
      // 25, so the side points sit at x + 25 and x + 75.
      float inset = width - width * ratio;
      PathBuilder path = new PathBuilder();
      Point[] corners = new Point[6];
      // Values 1 and 2 give a shape pointed at the right with a notch at the left, and 3 and 4
      // mirror it. Any other value returns an empty path.
      switch(this.element.scaleFactor) {
         case 1:
         case 2:
            corners[0] = new Point(x, y);
            corners[1] = new Point(x + width - inset, y);
            corners[2] = new Point(x + width, y + height / 2.0F);
            corners[3] = new Point(x + width - inset, y + height);
            corners[4] = new Point(x, y + height);
            corners[5] = new Point(x + inset, y + height / 2.0F);
            path.setPoints(corners);
            break;
         case 3:
         case 4:
            corners[0] = new Point(x + width, y);
            corners[1] = new Point(x + inset, y);
            corners[2] = new Point(x, y + height / 2.0F);
            corners[3] = new Point(x + inset, y + height);
            corners[4] = new Point(x + width, y + height);
            corners[5] = new Point(x + width - inset, y + height / 2.0F);
            // This branch adds the six edges as separate lines instead of calling setPoints, with
            // the last line closing back to corners[0].
            path.addLine(corners[0], corners[1]);
            path.addLine(corners[1], corners[2]);
            path.addLine(corners[2], corners[3]);
            path.addLine(corners[3], corners[4]);
            path.addLine(corners[4], corners[5]);
            path.addLine(corners[5], corners[0]);
      }

      return path;
   }

   @Override
   void paintText() {
      this.canvas.reset();
      Rect textRect = this.element.getOuterRect();
      if (!this.element.getSpacingHelper().isEmpty()) {
         textRect.translate(-(this.element.getSpacingHelper().getWidth() / 2.0F), -(this.element.getSpacingHelper().getWidth() / 2.0F));
      }

      // The margin is one ninth of the outer width. The stroke inset is added on top only when the
      // path helper's left or right edge, cut to an int, is 0.
      float margin = this.element.getOuterRect().getWidth() / 9.0F;
      float strokeInset = ShapeFactory.quarter(this.element.getStrokeStyle().getInset());
      // Join styles 7 and 9 move the text start right, and 0 and 8 shorten the text area from the
      // right. Any other style keeps the rectangle as it is.
      if (this.element.getLineJoinStyle() == 7 || this.element.getLineJoinStyle() == 9) {
         if ((int)this.element.getPathHelper().getLeft() == 0) {
            textRect.setX(textRect.getX() + strokeInset);
         }

         textRect.setX(textRect.getX() + margin);
      } else if (this.element.getLineJoinStyle() == 0 || this.element.getLineJoinStyle() == 8) {
         if ((int)this.element.getPathHelper().getRight() == 0) {
            textRect.setWidth(textRect.getWidth() - strokeInset);
         }

         textRect.setWidth(textRect.getWidth() - margin);
      }

      String text = this.element.getText();
      // A label made of a single newline is not drawn.
      if (!text.equals("\n")) {
         int opacity = this.element.getOpacityLevel();
         Dash pen = this.element.getStrokeStyle();
         Color brush = this.element.getFillStyle();
         int lineJoin = this.element.getLineJoinStyle();
         int lineCap = this.element.getLineCapStyle();
         ShapeFactory.drawLabel(this.canvas, this.element, textRect, text, opacity, pen, brush, lineJoin, lineCap);
      }
   }
}
