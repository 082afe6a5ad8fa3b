/*
 * Draws a block arrow inside the element box: a rectangular shaft joined to a triangular head.
 * buildPath turns the box and up to two style values into the outline; columnSpan 1 or 2 puts the
 * head at the right and 3 or 4 at the left. Degenerate values give a plain line or a triangle
 * instead. clampToBox repeats the same sizing and, for columnSpan 1, returns the box over the
 * shaft and the part of the head beside it. drawElement fills and outlines the path inside a saved
 * graphics state and may attach a hyperlink.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class PolygonShape extends ElementRenderer
{
   PolygonShape(Canvas argCanvas, float argX, float argY, PageLayoutOptions argElement)
   {
      super(argCanvas, argX, argY, argElement);
   }

   // Outline of the arrow; null when a fill is asked for a shape without area
   static PathBuilder buildPath(PageLayoutOptions argElement, Rect argBBOrig, boolean argForFill)
   {
      // Style values are each read as a fraction of 100000. Index 0 scales the height into the
      // shaft thickness, and index 1 scales the shorter box side into the head length. A missing
      // value defaults to 50000.
      Point[] points = new Point[7];
      PathBuilder shapePath = new PathBuilder();
      // modifier is width over height. imageR takes it when the box is at least as wide as tall
      // and stays 1 otherwise, so the head length is measured against the shorter side. For a 200
      // by 100 box with no style, adjust1 = 50 and imageR = 2, so adjust2 = 200 * (1 - 50000 /
      // 200000) = 150: the head starts 150 in and is 50 long, half the shorter side.
      float imageR = 1.0F, modifier = argBBOrig.getWidth() / argBBOrig.getHeight();
      float adjust1, adjust2;

      // All three branches compute the same two values and differ only in where the fractions come
      // from.
      if (argElement.getStyleRef() != null)
      {
         if (argElement.getStyleRef().values.size() > 0)
         {
            // adjust1 is the shaft thickness in box units: a first value of 30000 on a box 100
            // high gives 30.
            adjust1 = argBBOrig.getHeight() * NumberParser.parse(argElement.getStyleRef().values.get(0)) / 100000.0F;
            if (argBBOrig.getWidth() < argBBOrig.getHeight())
               imageR = 1.0F;
            else
               imageR = modifier;
            // adjust2 is the x offset, from the left, where the head begins: the width minus the
            // head length. A second value of 100000 on a box taller than wide gives 0, which
            // selects the triangle below.
            adjust2 = argBBOrig.getWidth() * (1.0F - (argElement.getStyleRef().values.size() > 1 ? NumberParser.parse(argElement.getStyleRef().values.get(1)) : 50000.0F) / (imageR * 100000.0F));
         }
         else
         {
            adjust1 = 0.5F * argBBOrig.getHeight();

            if (argBBOrig.getWidth() < argBBOrig.getHeight())
               imageR = 1.0F;
            else
               imageR = modifier;
            adjust2 = argBBOrig.getWidth() * (1.0F - 50000.0F / (imageR * 100000.0F));
         }
      }
      else
      {
         adjust1 = 0.5F * argBBOrig.getHeight();
         if (argBBOrig.getWidth() < argBBOrig.getHeight())
            imageR = 1.0F;
         else
            imageR = modifier;
         adjust2 = argBBOrig.getWidth() * (1.0F - 50000.0F / (imageR * 100000.0F));
      }

      // A shaft of zero or less together with a head of zero length (adjust2 equal to the width,
      // which a second value of 0 produces) has no area. A fill request gets null, and the outline
      // is a horizontal line through the middle plus strokes down the right edge.
      if (adjust1 <= 0.0F && adjust2 == argBBOrig.getWidth())
      {// Line.
         if (argForFill)
            return null;

         // Only points 0 to 3 are used here; points[2] is the middle of the right edge and ends
         // the horizontal line.
         points[0] = new Point(argBBOrig.getX(), argBBOrig.getHeight() / 2.0F + argBBOrig.getY());
         points[1] = new Point(argBBOrig.getWidth() + argBBOrig.getX(), argBBOrig.getY());
         points[2] = new Point(argBBOrig.getWidth() + argBBOrig.getX(), argBBOrig.getHeight() / 2.0F + argBBOrig.getY());
         points[3] = new Point(argBBOrig.getWidth() + argBBOrig.getX(), argBBOrig.getHeight() + argBBOrig.getY());

         shapePath.addLine(points[0], points[2]);

         shapePath.addLine(points[1], points[3]);

         shapePath.addLine(points[2], points[3]);

         return shapePath;
      }
      else if (adjust2 <= 0.0F)
      {// Triangle.

         points[0] = new Point(argBBOrig.getX(), argBBOrig.getY());
         points[1] = new Point(argBBOrig.getWidth() + argBBOrig.getX(), argBBOrig.getHeight() / 2.0F + argBBOrig.getY());
         points[2] = new Point(argBBOrig.getX(), argBBOrig.getHeight() + argBBOrig.getY());

         shapePath.addLine(points[0], points[1]);
         shapePath.addLine(points[1], points[2]);
         shapePath.addLine(points[2], points[0]);

         return shapePath;
      }
      else
      {
         // columnSpan 1 and 2 give the same right-pointing arrow, and 3 and 4 give the same
         // left-pointing one.
         switch (argElement.columnSpan)
         {
         case 1:
            // For the 200 by 100 box with adjust1 = 50 and adjust2 = 150, the points from the box
            // origin are (0, 25), (150, 25), (150, 0), (200, 50), (150, 100), (150, 75), (0, 75):
            // shaft top, head top, tip, head bottom, shaft bottom.
            points[0] = new Point(argBBOrig.getX(), (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());
            points[1] = new Point(argBBOrig.getX() + adjust2, (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());
            points[2] = new Point(argBBOrig.getX() + adjust2, argBBOrig.getY());
            points[3] = new Point(argBBOrig.getWidth() + argBBOrig.getX(), argBBOrig.getHeight() / 2.0F + argBBOrig.getY());
            points[4] = new Point(argBBOrig.getX() + adjust2, argBBOrig.getHeight() + argBBOrig.getY());
            points[5] = new Point(adjust2 + argBBOrig.getX(), argBBOrig.getHeight() - (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());
            points[6] = new Point(argBBOrig.getX(), argBBOrig.getHeight() - (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());

            break;
         case 2:
            points[0] = new Point(argBBOrig.getX(), (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());
            points[1] = new Point(argBBOrig.getX() + adjust2, (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());
            points[2] = new Point(argBBOrig.getX() + adjust2, argBBOrig.getY());
            points[3] = new Point(argBBOrig.getWidth() + argBBOrig.getX(), argBBOrig.getHeight() / 2.0F + argBBOrig.getY());
            points[4] = new Point(argBBOrig.getX() + adjust2, argBBOrig.getHeight() + argBBOrig.getY());
            points[5] = new Point(adjust2 + argBBOrig.getX(), argBBOrig.getHeight() - (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());
            points[6] = new Point(argBBOrig.getX(), argBBOrig.getHeight() - (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());

            break;
         case 3:
            // The tip is at the left middle and the shaft at the right. The head spans width -
            // adjust2, so with the same numbers the head covers x 0 to 50 and the shaft 50 to 200.
            points[0] = new Point(argBBOrig.getX(), argBBOrig.getHeight() / 2.0F + argBBOrig.getY());
            points[1] = new Point(argBBOrig.getWidth() - adjust2 + argBBOrig.getX(), argBBOrig.getY());
            points[2] = new Point(argBBOrig.getWidth() - adjust2 + argBBOrig.getX(), (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());
            points[3] = new Point(argBBOrig.getWidth() + argBBOrig.getX(), (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());
            points[4] = new Point(argBBOrig.getWidth() + argBBOrig.getX(), (argBBOrig.getHeight() - adjust1) / 2.0F + adjust1 + argBBOrig.getY());
            points[5] = new Point(argBBOrig.getWidth() - adjust2 + argBBOrig.getX(), argBBOrig.getHeight() - (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());
            points[6] = new Point(argBBOrig.getWidth() - adjust2 + argBBOrig.getX(), argBBOrig.getHeight() + argBBOrig.getY());

            break;
         case 4:
            points[0] = new Point(argBBOrig.getX(), argBBOrig.getHeight() / 2.0F + argBBOrig.getY());
            points[1] = new Point(argBBOrig.getWidth() - adjust2 + argBBOrig.getX(), argBBOrig.getY());
            points[2] = new Point(argBBOrig.getWidth() - adjust2 + argBBOrig.getX(), (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());
            points[3] = new Point(argBBOrig.getWidth() + argBBOrig.getX(), (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());
            points[4] = new Point(argBBOrig.getWidth() + argBBOrig.getX(), (argBBOrig.getHeight() - adjust1) / 2.0F + adjust1 + argBBOrig.getY());
            points[5] = new Point(argBBOrig.getWidth() - adjust2 + argBBOrig.getX(), argBBOrig.getHeight() - (argBBOrig.getHeight() - adjust1) / 2.0F + argBBOrig.getY());
            points[6] = new Point(argBBOrig.getWidth() - adjust2 + argBBOrig.getX(), argBBOrig.getHeight() + argBBOrig.getY());

            break;
         }

         // The seven edges follow the point order and the path is then closed, so the points must
         // run round the outline in sequence.
         shapePath.addLine(points[0], points[1]);

         shapePath.addLine(points[1], points[2]);

         shapePath.addLine(points[2], points[3]);

         shapePath.addLine(points[3], points[4]);

         shapePath.addLine(points[4], points[5]);

         shapePath.addLine(points[5], points[6]);

         shapePath.addLine(points[6], points[0]);

         shapePath.closePath();

         return shapePath;
      }
   }

   /**
    * Recomputes the same shaft and head values from the element bounds at originX and originY
    * rather than from the passed box. For columnSpan 1 it writes the result into the passed box
    * and returns it.
    */
   @Override
   Rect clampToBox(Rect argBBOrig)
   {
      Rect adapted = new Rect(originX, originY, element.getBounds().getWidth(), element.getBounds().getHeight());
      Point[] points = new Point[7];
      float imageR = 1.0F, modifier = adapted.getWidth() / adapted.getHeight();
      float adjust1, adjust2;

      if (element.getStyleRef() != null)
      {
         if (element.getStyleRef().values.size() > 0)
         {
            adjust1 = adapted.getHeight() * NumberParser.parse(element.getStyleRef().values.get(0)) / 100000.0F;
            if (adapted.getWidth() < adapted.getHeight())
               imageR = 1.0F;
            else
               imageR = modifier;
            adjust2 = adapted.getWidth() * (1.0F - (element.getStyleRef().values.size() > 1 ? NumberParser.parse(element.getStyleRef().values.get(1)) : 50000.0F) / (imageR * 100000.0F));
         }
         else
         {
            adjust1 = 0.5F * adapted.getHeight();

            if (adapted.getWidth() < adapted.getHeight())
               imageR = 1.0F;
            else
               imageR = modifier;
            adjust2 = adapted.getWidth() * (1.0F - 50000.0F / (imageR * 100000.0F));
         }
      }
      else
      {
         adjust1 = 0.5F * adapted.getHeight();
         if (adapted.getWidth() < adapted.getHeight())
            imageR = 1.0F;
         else
            imageR = modifier;
         adjust2 = adapted.getWidth() * (1.0F - 50000.0F / (imageR * 100000.0F));
      }

      // A line, or a shape with no shaft whose head covers the whole width, yields an empty
      // rectangle.
      if (adjust1 <= 0.0F && adjust2 == adapted.getWidth()) // Line.
         return Rect.empty();
      else if (adjust1 <= 0.0F && adjust2 <= 0.0F)
         return Rect.empty();
      else
      {
         switch (element.columnSpan)
         {
         case 1:
            points[0] = new Point(adapted.getX(), (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());
            points[1] = new Point(adapted.getX() + adjust2, (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());
            points[2] = new Point(adapted.getX() + adjust2, adapted.getY());
            points[3] = new Point(adapted.getWidth() + adapted.getX(), adapted.getHeight() / 2.0F + adapted.getY());
            points[4] = new Point(adapted.getX() + adjust2, adapted.getHeight() + adapted.getY());
            points[5] = new Point(adjust2 + adapted.getX(), adapted.getHeight() - (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());
            points[6] = new Point(adapted.getX(), adapted.getHeight() - (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());

            // The box covers the shaft and reaches into the head up to where the shaft's top edge meets its slope
            float overhang = (points[1].getY() - points[2].getY()) * (points[3].getX() - points[1].getX()) / (points[3].getY() - points[2].getY());

            // For the 200 by 100 box, overhang = (25 - 0) * (200 - 150) / (50 - 0) = 25. The box
            // then runs from x 0 to 175 and y 25 to 75 from the origin, 175 by 50, ending where
            // the head's upper slope crosses the shaft top.
            argBBOrig.setX(points[0].getX());
            argBBOrig.setY(points[0].getY());
            argBBOrig.setWidth(points[1].getX() - points[0].getX() + overhang);
            // The height equals the shaft thickness, adjust1.
            argBBOrig.setHeight(points[6].getY() - points[0].getY());

            break;

         case 2:
            points[0] = new Point(adapted.getX(), (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());
            points[1] = new Point(adapted.getX() + adjust2, (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());
            points[2] = new Point(adapted.getX() + adjust2, adapted.getY());
            points[3] = new Point(adapted.getWidth() + adapted.getX(), adapted.getHeight() / 2.0F + adapted.getY());
            points[4] = new Point(adapted.getX() + adjust2, adapted.getHeight() + adapted.getY());
            points[5] = new Point(adjust2 + adapted.getX(), adapted.getHeight() - (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());
            points[6] = new Point(adapted.getX(), adapted.getHeight() - (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());

            break;

         case 3:
            points[0] = new Point(adapted.getX(), adapted.getHeight() / 2.0F + adapted.getY());
            points[1] = new Point(adapted.getWidth() - adjust2 + adapted.getX(), adapted.getY());
            points[2] = new Point(adapted.getWidth() - adjust2 + adapted.getX(), (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());
            points[3] = new Point(adapted.getWidth() + adapted.getX(), (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());
            points[4] = new Point(adapted.getWidth() + adapted.getX(), (adapted.getHeight() - adjust1) / 2.0F + adjust1 + adapted.getY());
            points[5] = new Point(adapted.getWidth() - adjust2 + adapted.getX(), adapted.getHeight() - (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());
            points[6] = new Point(adapted.getWidth() - adjust2 + adapted.getX(), adapted.getHeight() + adapted.getY());

            break;

         case 4:
            points[0] = new Point(adapted.getX(), adapted.getHeight() / 2.0F + adapted.getY());
            points[1] = new Point(adapted.getWidth() - adjust2 + adapted.getX(), adapted.getY());
            points[2] = new Point(adapted.getWidth() - adjust2 + adapted.getX(), (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());
            points[3] = new Point(adapted.getWidth() + adapted.getX(), (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());
            points[4] = new Point(adapted.getWidth() + adapted.getX(), (adapted.getHeight() - adjust1) / 2.0F + adjust1 + adapted.getY());
            points[5] = new Point(adapted.getWidth() - adjust2 + adapted.getX(), adapted.getHeight() - (adapted.getHeight() - adjust1) / 2.0F + adapted.getY());
            points[6] = new Point(adapted.getWidth() - adjust2 + adapted.getX(), adapted.getHeight() + adapted.getY());

            break;
         }

         return argBBOrig;
      }
   }

   @Override
   void drawElement()
   {
      // The box comes from originX and originY with the size of the element bounds.
      Rect bBoxOrig = new Rect(originX, originY, element.getBounds().getWidth(), element.getBounds().getHeight());
      // The state is saved before option 4 is set and restored after drawing.
      GraphicsState graphicsState = canvas.getState();

      canvas.setOption(4, true);

      if (!element.getEventHandler().isNone())
      {
         // The fill path is requested with argForFill true, so an arrow that reduces to a line is
         // not filled.
         PathBuilder fillPath = buildPath(element, bBoxOrig, true);
         if (fillPath != null)
         {
            // For format type 0 with a gradient that is not fixed, on a transformed renderer, the
            // gradient angle is reduced by the element rotation for this fill only and then reset
            // to the saved value. For example, angle 90 and rotation 30 fill at 60.
            boolean rotate = !element.getEventHandler().isNone() && element.getEventHandler().getFormat().getType() == 0 && !element.getEventHandler().getFormat().getGradient().isFixed();
            float orientation = (float) element.getEventHandler().getFormat().getGradient().getAngle();

            if (transformed && rotate)
               element.getEventHandler().getFormat().getGradient().setAngle(element.getEventHandler().getFormat().getGradient().getAngle() - element.getRotation());

            ClipPainter fillPaint = TextLayoutUtil.createFillPaint(element.getEventHandler(), fillPath);

            canvas.fill(fillPaint, fillPath);

            if (transformed && rotate)
               element.getEventHandler().getFormat().getGradient().setAngle(orientation);
         }
      }

      if (!element.getSizer().isNone())
      {
         // With argForFill false buildPath always returns a path, so the outline is drawn even for
         // the line case.
         PathBuilder borderPath = buildPath(element, bBoxOrig, false);
         Brush outlineBrush = TextLayoutUtil.createBrush(element.getSizer());

         canvas.draw(outlineBrush, borderPath);
      }

      // A link over the element bounds is added only for inline elements whose document hyperlink
      // has an address.
      Hyperlink link = element.ownerDocument.getHyperlink();
      if (link != null && link.getAddress() != null && element.inline)
         canvas.addLink(element.getBounds(), link.getAddress());

      // Bounds are updated before the state is restored.
      updateBounds();

      canvas.setState(graphicsState);
   }
}
