/*
 * Outlines a spiky, cloud-like shape around the ellipse inscribed in the rectangle and lays out
 * its text inside it. createPathBuilder walks eight 45-degree steps, joining each point on the
 * outer ellipse to a point on a smaller inner ellipse at the half-way angle and then to the next
 * outer point, and it stores the inner half-height in inset. paintText shrinks and shifts the text
 * rectangle by that inset, so it relies on createPathBuilder having run first; otherwise inset is
 * still zero.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class CloudShape extends ShapeRenderer {
   /**
    * Half of the inner ellipse's height; only createPathBuilder sets it and paintText reads it.
    */
   private float inset = 0.0F;

   CloudShape(Canvas canvas, float originX, float originY, ShapeNode2 element) {
      super(canvas, originX, originY, element);
   }

   @Override
   PathBuilder createPathBuilder(Rect rect) {
      float left_offset = rect.getX();
      float top_offset = rect.getY();
      float width = rect.getWidth();
      float height = rect.getHeight();
      float halfHeight;
      float factor;
      if(this.element.pattern.items.size() > 0) {
         halfHeight = height / 2.0F;
         // The first pattern value is in units of 1/10800: a value of 2700 gives a factor of 0.75,
         // so a height of 100 yields an inset of 37.5.
         factor = 1.0F - NumberParser.toFloat(Integer.valueOf(((PathEntry)this.element.pattern.items.get(0)).getValue())) / 10800.0F;
      } else {
         halfHeight = height / 2.0F;
         factor = 0.7364815F;
      }

      this.inset = halfHeight * factor;
      // the inner ellipse the middle point of every segment is pulled toward
      float innerHeight = height - (rect.getHeight() / 2.0F - this.inset) * 2.0F;
      float innerWidth = innerHeight * width / height;
      float widthDiv2 = width / 2.0F;
      float heightDiv2 = height / 2.0F;
      PathBuilder path = new PathBuilder();
      Point[] points = new Point[3];
      // eight 45 degree segments around the outer ellipse
      for(int step = 0; step < 8; ++step) {
         double outerWidth = (double)width;
         double centerY = (double)(top_offset + heightDiv2);
         double outerHeight = (double)height;
         // Coordinates are cut to whole pixels, and the sine term is subtracted so that larger
         // angles move upward on screen.
         points[0] = new Point((int)(left_offset + widthDiv2 + outerWidth * Math.cos(Math.toRadians((double)step * 45.0D)) / 2.0D), (int)(centerY - outerHeight * Math.sin(Math.toRadians((double)step * 45.0D)) / 2.0D));
         points[2] = new Point((int)(left_offset + widthDiv2 + outerWidth * Math.cos(Math.toRadians((double)(step + 1) * 45.0D)) / 2.0D), (int)(centerY - outerHeight * Math.sin(Math.toRadians((double)(step + 1) * 45.0D)) / 2.0D));
         // The middle point sits 22.5 degrees past the segment start, halfway to the next outer
         // point, on the inner ellipse.
         points[1] = new Point((int)(left_offset + widthDiv2 + Math.cos(Math.toRadians((double)step * 45.0D + 22.5D)) * (double)innerWidth / 2.0D), (int)(centerY - Math.sin(Math.toRadians((double)step * 45.0D + 22.5D)) * (double)innerHeight / 2.0D));
         path.addLine(points[0], points[1]);
         path.addLine(points[1], points[2]);
      }

      return path;
   }

   @Override
   void paintText() {
      this.canvas.prepare();
      Rect rect = this.element.getTextRect();
      // Width and height lose the full inset here and X and Y gain half of it further down, which
      // centres the text box in the reduced area.
      rect.setWidth(rect.getWidth() - this.inset);
      rect.setHeight(rect.getHeight() - this.inset);
      if(!this.element.getOutline().isNone()) {
         rect.inflate(-(this.element.getOutline().getWidth() / 2.0F), -(this.element.getOutline().getWidth() / 2.0F));
      }

      float fontSize = ShapeFactory.quarter(this.element.getStrokeStyle().getInset());
      // Line join codes 7 and 9 add a left margin of the value ShapeFactory.quarter derives from
      // the stroke inset when the path helper's left offset is zero; codes 0 and 8 take the same
      // amount off the right when its right offset is zero.
      if(this.element.getLineJoinStyle() == 7 || this.element.getLineJoinStyle() == 9) {
         if((int)this.element.getPathHelper().getLeft() == 0) {
            rect.setX(rect.getX() + fontSize);
         }
      } else if((this.element.getLineJoinStyle() == 0 || this.element.getLineJoinStyle() == 8) && (int)this.element.getPathHelper().getRight() == 0) {
         rect.setWidth(rect.getWidth() - fontSize);
      }

      rect.setX(rect.getX() + (float)this.element.getPathHelper().getLeft() + this.inset / 2.0F);
      rect.setY(rect.getY() + (float)this.element.getPathHelper().getTop() + this.inset / 2.0F);
      int measured_height = this.element.getStrokeStyle().getLineWidth();
      if(rect.getHeight() < (float)measured_height) {
         // grow to the line height, keeping the text vertically centred
         float adj_h = ((float)measured_height - rect.getHeight()) / 2.0F;
         rect = new Rect(rect.getX(), rect.getY() - adj_h, rect.getWidth(), (float)measured_height);
      }

      // Text that is only a single line break is not drawn.
      if(!this.element.getText().equals("\n")) {
         ShapeFactory.drawText(this.canvas, this.element, rect, this.element.getText(), this.element.getOpacityLevel(), this.element.getStrokeStyle(), this.element.getFillStyle(), this.element.getLineJoinStyle(), this.element.getLineCapStyle());
      }

   }
}
