/*
 * Draws a rectangle with one rounded corner and works out a text box kept clear of that corner.
 * The corner radius comes from the first adjustment value, read as a share of the shorter side in
 * units of 1/100000, or 0.16 of that side when no adjustment exists. columnSpan picks the corner:
 * 1 top-right, 2 bottom-right, 3 bottom-left, 4 top-left. createPaint builds the outline from the
 * radius, and clampToBox derives the text box from the element's content rectangle through
 * shrinkByCorner, which repeats the same radius calculation.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.PathBuilder;

class BracketShape extends ElementRenderer {
   BracketShape(Canvas canvas, float originX, float originY, PageLayoutOptions element) {
      super(canvas, originX, originY, element);
   }

   // pulls the text box away from the rounded corner by a third of the corner size
   private Rect shrinkByCorner(Rect rect) {
      // Example: a 300 by 200 box without adjustments gives 200 * 0.16 = 32; an adjustment of
      // 25000 gives 200 * 25000 / 100000 = 50.
      float diffy;
      if(element.getAdjustments() == null || element.getAdjustments().values.size() <= 0) {
         diffy = Math.min(rect.getWidth(), rect.getHeight()) * 0.16F;
      } else {
         diffy = Math.min(rect.getWidth(), rect.getHeight()) * NumberParser.toFloat(element.getAdjustments().values.get(0)) / 100000.0F;
      }

      float leftInset = 0.0F;
      if(diffy <= 0.0F) {
         // A zero or negative radius returns the argument itself rather than a copy.
         return rect;
      } else {
         Rect result = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
         // Each inset is a third of the radius, so a radius of 32 trims about 10.67 from the two
         // sides that meet at the rounded corner; working on a copy leaves the caller's rectangle
         // as it was.
         float rightInset = diffy / 3.0F;
         float topInset;
         float bottomInset;
         switch(element.columnSpan) {
         case 1:
            topInset = rightInset;
            bottomInset = 0.0F;
            break;
         case 2:
            bottomInset = rightInset;
            topInset = 0.0F;
            break;
         case 3:
            leftInset = rightInset;
            bottomInset = leftInset;
            topInset = 0.0F;
            rightInset = 0.0F;
            break;
         case 4:
            topInset = rightInset;
            leftInset = topInset;
            rightInset = 0.0F;
            bottomInset = 0.0F;
            break;
         // Any other columnSpan trims nothing.
         default:
            topInset = 0.0F;
            rightInset = 0.0F;
            bottomInset = 0.0F;
         }

         // Moving X and Y by the left and top insets and shrinking width and height by both insets
         // of each axis keeps the opposite edges where they were.
         result.setX(result.getX() + leftInset);
         result.setWidth(result.getWidth() - leftInset);
         result.setWidth(result.getWidth() - rightInset);
         result.setY(result.getY() + topInset);
         result.setHeight(result.getHeight() - topInset);
         result.setHeight(result.getHeight() - bottomInset);
         return result;
      }
   }

   @Override
   PathBuilder createPaint(Rect rect) {
      PathBuilder path = new PathBuilder();
      float diffy;
      if(element.getAdjustments() == null || element.getAdjustments().values.size() <= 0) {
         diffy = Math.min(rect.getWidth(), rect.getHeight()) * 0.16F;
      } else {
         diffy = Math.min(rect.getWidth(), rect.getHeight()) * NumberParser.toFloat(element.getAdjustments().values.get(0)) / 100000.0F;
      }

      // With no radius the shape is just the plain rectangle.
      if(diffy <= 0.0F) {
         path.addRect(rect);
         path.closePath();
      } else {
         // The arc's bounding square has a side of twice the radius, so the arc's radius equals
         // diffy; the square starts at the rectangle's top-left and each case moves it onto its
         // chosen corner.
         Size2 edge = new Size2(2.0F * diffy, 2.0F * diffy);
         Rect boundingRect = new Rect(rect.getLocation(), edge);
         Point[] pts = new Point[5];
         if(diffy != 0.0F) {
            // one rounded corner; columnSpan selects which one
            switch(element.columnSpan) {
            case 1:
               pts[0] = new Point(rect.getX(), rect.getY());
               pts[1] = new Point(rect.getRight() - diffy, rect.getY());
               pts[2] = new Point(rect.getRight(), rect.getY() + diffy);
               pts[3] = new Point(rect.getRight(), rect.getBottom());
               pts[4] = new Point(rect.getX(), rect.getBottom());
               boundingRect.setX(rect.getRight() - 2.0F * diffy);
               // The square sits against the top and right edges, so this arc forms the top-right
               // corner, followed by the bottom edge and the left side; closePath finishes the
               // outline.
               path.addArc(boundingRect, 270.0F, 90.0F);
               path.addLine(pts[3], pts[4]);
               path.addLine(pts[4], pts[0]);
               break;
            case 2:
               pts[0] = new Point(rect.getX(), rect.getY());
               pts[1] = new Point(rect.getRight(), rect.getY());
               pts[2] = new Point(rect.getRight(), rect.getBottom() - diffy);
               pts[3] = new Point(rect.getRight() - diffy, rect.getBottom());
               pts[4] = new Point(rect.getX(), rect.getBottom());
               path.addLine(pts[0], pts[1]);
               boundingRect.setX(rect.getRight() - 2.0F * diffy);
               boundingRect.setY(rect.getBottom() - 2.0F * diffy);
               path.addArc(boundingRect, 0.0F, 90.0F);
               path.addLine(pts[4], pts[0]);
               break;
            case 3:
               pts[0] = new Point(rect.getX(), rect.getY());
               pts[1] = new Point(rect.getRight(), rect.getY());
               pts[2] = new Point(rect.getRight(), rect.getBottom());
               pts[3] = new Point(rect.getRight() - diffy, rect.getBottom());
               pts[4] = new Point(rect.getX(), rect.getBottom() - diffy);
               path.addLine(pts[0], pts[1]);
               path.addLine(pts[1], pts[2]);
               boundingRect.setX(rect.getRight() - 2.0F * diffy);
               boundingRect.setY(rect.getBottom() - 2.0F * diffy);
               boundingRect.setX(rect.getLeft());
               // The square ends up against the left and bottom edges, and the arc from 90 to 180
               // degrees forms the bottom-left corner.
               path.addArc(boundingRect, 90.0F, 90.0F);
               break;
            case 4:
               pts[0] = new Point(rect.getX() + diffy, rect.getY());
               pts[1] = new Point(rect.getRight(), rect.getY());
               pts[2] = new Point(rect.getRight(), rect.getBottom());
               pts[3] = new Point(rect.getX(), rect.getBottom());
               pts[4] = new Point(rect.getX(), diffy + rect.getY());
               // The square keeps its starting place at the top-left, so this corner needs no
               // move.
               path.addArc(boundingRect, 180.0F, 90.0F);
               path.addLine(pts[1], pts[2]);
               path.addLine(pts[2], pts[3]);
            }
         }

         path.closePath();
      }

      return path;
   }

   @Override
   Rect clampToBox(Rect rect) {
      // The text box is measured from the element's content rectangle, not from the argument.
      Rect temp = element.getContentRect();
      return this.shrinkByCorner(temp);
   }
}
