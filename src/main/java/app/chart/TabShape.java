/*
 * Builds the closed outline path for a bent-arrow element from its bounding rectangle. createPaint
 * reads up to five numeric adjustments from the inherited element and turns them into band
 * thickness, head width, head length, corner radius and arrow length. From these it derives the
 * stem, corner and arc positions. It then emits at most one of twelve line-and-arc sequences,
 * chosen by the element's columnSpan (four mirror images) and by whether the outer and inner
 * corners are rounded. The renderer holds no state of its own: each call reads the inherited
 * element's adjustments, bounds and columnSpan, then returns a freshly built, closed path.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * Outline made of a band along one horizontal edge, a full-height leg on one side and, on the
 * other side, a stem that ends in a triangular arrow head. columnSpan selects which edge and which
 * side are used.
 */
class TabShape extends ElementRenderer {
   /**
    * Passes the canvas, position and options straight to ElementRenderer. This class declares no
    * fields, so everything createPaint needs comes from the inherited element.
    */
   TabShape(Canvas canvas, float left, float top, PageLayoutOptions visitor) {
      super(canvas, left, top, visitor);
   }

   /**
    * Every point is offset by bounds' x and y, so the outline sits at the rectangle's position.
    * Thickness, head sizes and radius scale with the shorter side, while length works out as a
    * fraction of the height in every branch.
    */
   @Override
   PathBuilder createPaint(final Rect bounds) {
      float x = bounds.getX();
      float y = bounds.getY();
      float w = bounds.getWidth();
      float h = bounds.getHeight();
      // Shorter side, the base for the adjustment fractions; in a 200 by 100 box it is 100, so the
      // default quarter gives a thickness of 25.
      float relative = Math.min(w, h);
      // Divisor for the arrow length. It stays at 100000 for wide or square boxes; for tall boxes
      // it becomes 100000*w/h, which cancels relative being w.
      float adjustments1 = 100000.0F;
      float headWidth;
      float radius;
      float length;
      float thickness;
      float headLength;
      // Adjustment values are given in 1/100000 of the shorter side.
      if (element.getAdjustments() != null) {
         // A present but empty list takes the same defaults as a missing one, so only a non-empty
         // list supplies item 0, which has no default of its own here.
         if (element.getAdjustments().items.size() > 0) {
            thickness = NumberParser.parse(element.getAdjustments().items.get(0)) / 100000.0F * relative;
            // When the list is shorter, items 1 to 3 default to 25000, 25000 and 42665, the same
            // values the fallback branches use: a quarter of relative for head width and head
            // length, and 0.42665 of it for the radius.
            headWidth = (element.getAdjustments().items.size() > 1 ? NumberParser.parse(element.getAdjustments().items.get(1)) : 25000.0F) * relative / 100000.0F;
            headLength = (element.getAdjustments().items.size() > 2 ? NumberParser.parse(element.getAdjustments().items.get(2)) : 25000.0F) * relative / 100000.0F;
            radius = (element.getAdjustments().items.size() > 3 ? NumberParser.parse(element.getAdjustments().items.get(3)) : 42665.0F) * relative / 100000.0F;
            float ratio;
            // Both branches compute the same ratio; only the tall case also changes the divisor.
            // For h <= w relative is h, so length ends up as item 4 divided by 100000 of the
            // height either way.
            if (h > w) {
               ratio = relative * (element.getAdjustments().items.size() > 4 ? NumberParser.parse(element.getAdjustments().items.get(4)) : 75000.0F);
               adjustments1 = 100000.0F * w / h;
            } else {
               ratio = relative * (element.getAdjustments().items.size() > 4 ? NumberParser.parse(element.getAdjustments().items.get(4)) : 75000.0F);
            }

            // Example: w=100, h=200, item 4 = 75000 give ratio 100*75000 = 7500000 and
            // adjustments1 = 50000, so length = 150, which is 0.75 of h.
            length = ratio / adjustments1;
         } else {
            // Defaults: thickness a quarter of relative, radius 0.42665 of it, length 0.75 of the
            // height. For h > w, relative is w, and w times 75000/(w/h*100000) reduces to 0.75h.
            thickness = relative * 0.25F;
            radius = 0.42665F * relative;
            if (h > w) {
               length = relative * (75000.0F / (w / h * 100000.0F));
            } else {
               length = relative * 0.75F;
            }

            // Both head sizes copy thickness, so the head is as deep as the band is thick and
            // spans twice that across.
            headLength = thickness;
            headWidth = headLength;
         }
      } else {
         // Same defaults as the empty-list branch above.
         thickness = relative * 0.25F;
         radius = 0.42665F * relative;
         if (h > w) {
            length = relative * (75000.0F / (w / h * 100000.0F));
         } else {
            length = relative * 0.75F;
         }

         headLength = thickness;
         headWidth = headLength;
      }

      // An exact zero head width resets thickness to a quarter of the element's own bounds height
      // (not of the bounds argument) and drops the head length to zero.
      if (headWidth == 0.0F) {
         thickness = element.getBounds().getHeight() / 4.0F;
         headLength = 0.0F;
      }

      PathBuilder path = new PathBuilder();
      // extra is half the thickness. ellipseH = headWidth - extra is the gap from the outer edge
      // to the stem's outer side, which centres a stem of width thickness on the head axis; with
      // defaults in a 200 by 100 box both are 12.5.
      float extra = thickness / 2.0F;
      float ellipseH = headWidth - extra;
      // by is stemX minus radius, where the straight band ends and the outer arc over the stem
      // begins; with defaults that is 200 - 42.665 - 12.5 = 144.835 past x.
      float by = w - radius - ellipseH + x;
      // Inner corner radius, the outer radius less the band thickness; 17.665 with defaults. A
      // value of zero or below selects the square-inner branches.
      float ellipseW = radius - thickness;
      float rectH = ellipseW;
      // A zero arrow length forces rectH to 0, so the inner corners are drawn square even when
      // ellipseW is positive.
      if (length == 0.0F) {
         rectH = 0.0F;
      }

      // columnSpan picks the mirrored variant of the outline.
      switch(element.columnSpan) {
         // Band along the top, leg down the left side to the bottom, arrow on the right pointing
         // down with its tip at y + length. This branch rounds both outer and inner corners,
         // starting at the top-left arc.
         case 1:
            if (radius > 0.0F && rectH > 0.0F) {
               float diameter = radius * 2.0F;
               path.addArc(x, y, diameter, diameter, 180.0F, 90.0F);
               path.addLine(x + radius, y, by, y);
               path.addArc(by - radius, y, diameter, diameter, 270.0F, 90.0F);
               // Defaults in a 200 by 100 box at the origin: stemX 187.5, stemEnd 42.665, headBase
               // 50, tipX 175, tipY 75, headLeft 150, innerX 162.5, so the stem spans 162.5 to
               // 187.5, centred on the tip.
               float stemX = w - ellipseH + x;
               float stemEnd = radius + y;
               // The base of the head sits headLength above the tip, which is at y + length.
               float headBase = length - headLength + y;
               path.addLine(stemX, stemEnd, stemX, headBase);
               float right = x + w;
               path.addLine(stemX, headBase, right, headBase);
               float tipX = w - headWidth + x;
               float tipY = length + y;
               path.addLine(right, headBase, tipX, tipY);
               float headSpan = headWidth * 2.0F;
               float headLeft = right - headSpan;
               path.addLine(tipX, tipY, headLeft, headBase);
               float innerX = w - headSpan + x + ellipseH;
               path.addLine(headLeft, headBase, innerX, headBase);
               // The inner side of the stem rises only to thickness + rectH below the top, where
               // the inner arc takes over.
               path.addLine(innerX, headBase, innerX, thickness + rectH + y);
               float innerDiameter = rectH * 2.0F;
               float innerEnd = y + thickness;
               // by + rectH equals stemX - thickness, which is innerX, so this arc starts where
               // the previous line ended and rounds the inner corner under the band.
               path.addArc(by - rectH, innerEnd, innerDiameter, innerDiameter, 0.0F, -90.0F);
               float innerLeft = x + thickness;
               // Inner top-left corner; its end at y + thickness + rectH matches stemEnd because
               // rectH equals ellipseW here, so the next line runs straight down the leg's inner
               // side.
               path.addArc(innerLeft, innerEnd, innerDiameter, innerDiameter, 270.0F, -90.0F);
               float bottom = y + h;
               path.addLine(innerLeft, stemEnd, innerLeft, bottom);
               path.addLine(innerLeft, bottom, x, bottom);
               // Ends at (x, stemEnd), the start of the first arc; close() joins the two.
               path.addLine(x, bottom, x, stemEnd);
            } else if (radius == 0.0F) {
               float right = w + x;
               float stemX = right - ellipseH;
               path.addLine(x, y, stemX, y);
               float tipY = length + y;
               float headBase = tipY - headLength;
               path.addLine(stemX, y, stemX, headBase);
               path.addLine(stemX, headBase, right, headBase);
               float tipX = right - (extra + ellipseH);
               path.addLine(right, headBase, tipX, tipY);
               float headLeft = right - headWidth * 2.0F;
               path.addLine(tipX, tipY, headLeft, headBase);
               float innerX = headLeft + ellipseH;
               path.addLine(headLeft, headBase, innerX, headBase);
               float innerEnd = y + thickness;
               path.addLine(innerX, headBase, innerX, innerEnd);
               float innerLeft = x + thickness;
               // The inner corner under the band is a right angle at (innerX, y + thickness).
               path.addLine(innerX, innerEnd, innerLeft, innerEnd);
               float bottom = y + h;
               path.addLine(innerLeft, innerEnd, innerLeft, bottom);
               path.addLine(innerLeft, bottom, x, bottom);
               path.addLine(x, bottom, x, y);
            } else if (radius > 0.0F && rectH <= 0.0F) {
               float diameter = radius * 2.0F;
               path.addArc(x, y, diameter, diameter, 180.0F, 90.0F);
               path.addLine(x + radius, y, by, y);
               path.addArc(by - radius, y, diameter, diameter, 270.0F, 90.0F);
               float stemX = w - ellipseH + x;
               float stemEnd = radius + y;
               float headBase = length - headLength + y;
               path.addLine(stemX, stemEnd, stemX, headBase);
               float right = x + w;
               path.addLine(stemX, headBase, right, headBase);
               float tipX = w - headWidth + x;
               float tipY = length + y;
               path.addLine(right, headBase, tipX, tipY);
               float headSpan = headWidth * 2.0F;
               float headLeft = right - headSpan;
               path.addLine(tipX, tipY, headLeft, headBase);
               // This end point equals innerX defined below, so the following line continues from
               // it.
               path.addLine(headLeft, headBase, w - headSpan + x + ellipseH, headBase);
               float innerX = headLeft + ellipseH;
               float innerEnd = y + thickness;
               path.addLine(innerX, headBase, innerX, innerEnd);
               float innerLeft = x + thickness;
               path.addLine(innerX, innerEnd, innerLeft, innerEnd);
               float bottom = y + h;
               path.addLine(innerLeft, innerEnd, innerLeft, bottom);
               path.addLine(innerLeft, bottom, x, bottom);
               path.addLine(x, bottom, x, stemEnd);
            }
            break;
         // Case 1 flipped top to bottom: band along the bottom, leg up the left side to y, arrow
         // pointing up with its tip at bottom - length; each arc sweep changes sign to follow the
         // flip.
         case 2:
            if (radius > 0.0F && rectH > 0.0F) {
               float bottom = y + h;
               float diameter = radius * 2.0F;
               float arcTop = bottom - diameter;
               path.addArc(x, arcTop, diameter, diameter, 180.0F, -90.0F);
               path.addLine(x + radius, bottom, by, bottom);
               path.addArc(by - radius, arcTop, diameter, diameter, 90.0F, -90.0F);
               float stemX = w - ellipseH + x;
               float stemEnd = bottom - radius;
               // The head base lies length - headLength above the bottom; defaults in a 100-high
               // box at the origin put it at 50 and the tip at 25.
               float headBase = bottom - (length - headLength);
               path.addLine(stemX, stemEnd, stemX, headBase);
               float right = x + w;
               path.addLine(stemX, headBase, right, headBase);
               float tipX = w - headWidth + x;
               float tipY = bottom - length;
               path.addLine(right, headBase, tipX, tipY);
               float headSpan = headWidth * 2.0F;
               float headLeft = right - headSpan;
               path.addLine(tipX, tipY, headLeft, headBase);
               float innerX = w - headSpan + x + ellipseH;
               path.addLine(headLeft, headBase, innerX, headBase);
               path.addLine(innerX, headBase, innerX, bottom - (thickness + rectH));
               float innerDiameter = rectH * 2.0F;
               // Top of the inner arc's box, chosen so the arc meets the band's inner edge at
               // bottom - thickness.
               float innerTop = bottom - thickness - innerDiameter;
               path.addArc(by - rectH, innerTop, innerDiameter, innerDiameter, 0.0F, 90.0F);
               float innerLeft = x + thickness;
               path.addArc(innerLeft, innerTop, innerDiameter, innerDiameter, 90.0F, 90.0F);
               path.addLine(innerLeft, stemEnd, innerLeft, y);
               path.addLine(innerLeft, y, x, y);
               path.addLine(x, y, x, stemEnd);
            } else if (radius == 0.0F) {
               float bottom = y + h;
               float right = w + x;
               float stemX = right - ellipseH;
               path.addLine(x, bottom, stemX, bottom);
               float tipY = bottom - length;
               float headBase = tipY + headLength;
               path.addLine(stemX, bottom, stemX, headBase);
               path.addLine(stemX, headBase, right, headBase);
               float tipX = right - (extra + ellipseH);
               path.addLine(right, headBase, tipX, tipY);
               float headLeft = right - headWidth * 2.0F;
               path.addLine(tipX, tipY, headLeft, headBase);
               float innerX = headLeft + ellipseH;
               path.addLine(headLeft, headBase, innerX, headBase);
               float innerEnd = bottom - thickness;
               path.addLine(innerX, headBase, innerX, innerEnd);
               float innerLeft = x + thickness;
               path.addLine(innerX, innerEnd, innerLeft, innerEnd);
               path.addLine(innerLeft, innerEnd, innerLeft, y);
               path.addLine(innerLeft, y, x, y);
               path.addLine(x, y, x, bottom);
            } else if (radius > 0.0F && rectH <= 0.0F) {
               float bottom = y + h;
               float diameter = radius * 2.0F;
               float arcTop = bottom - diameter;
               path.addArc(x, arcTop, diameter, diameter, 180.0F, -90.0F);
               path.addLine(x + radius, bottom, by, bottom);
               path.addArc(by - radius, arcTop, diameter, diameter, 90.0F, -90.0F);
               float stemX = w - ellipseH + x;
               float stemEnd = bottom - radius;
               float headBase = bottom - (length - headLength);
               path.addLine(stemX, stemEnd, stemX, headBase);
               float right = x + w;
               path.addLine(stemX, headBase, right, headBase);
               float tipX = w - headWidth + x;
               float tipY = bottom - length;
               path.addLine(right, headBase, tipX, tipY);
               float headSpan = headWidth * 2.0F;
               float headLeft = right - headSpan;
               path.addLine(tipX, tipY, headLeft, headBase);
               path.addLine(headLeft, headBase, w - headSpan + x + ellipseH, headBase);
               float innerX = headLeft + ellipseH;
               float innerEnd = bottom - thickness;
               path.addLine(innerX, headBase, innerX, innerEnd);
               float innerLeft = x + thickness;
               path.addLine(innerX, innerEnd, innerLeft, innerEnd);
               path.addLine(innerLeft, innerEnd, innerLeft, y);
               path.addLine(innerLeft, y, x, y);
               path.addLine(x, y, x, stemEnd);
            }
            break;
         // Case 2 flipped left to right: band along the bottom, leg on the right running up to y,
         // arrow on the left pointing up.
         case 3:
            if (radius > 0.0F && rectH > 0.0F) {
               float right = x + w;
               float diameter = radius * 2.0F;
               float bottom = y + h;
               float arcTop = bottom - diameter;
               path.addArc(right - diameter, arcTop, diameter, diameter, 0.0F, 90.0F);
               // right - by + x mirrors by to x + radius + ellipseH, where the band meets the arc
               // over the stem.
               path.addLine(right - radius, bottom, right - by + x, bottom);
               path.addArc(x + ellipseH, arcTop, diameter, diameter, 90.0F, 90.0F);
               // Reduces to x + ellipseH, the stem's outer side, now on the left; tipX below
               // likewise reduces to x + headWidth.
               float stemX = right - (w - ellipseH);
               float stemEnd = bottom - radius;
               float headBase = bottom - (length - headLength);
               path.addLine(stemX, stemEnd, stemX, headBase);
               path.addLine(stemX, headBase, x, headBase);
               float tipX = right - (w - headWidth);
               float tipY = bottom - length;
               path.addLine(x, headBase, tipX, tipY);
               float headOffset = w - headWidth * 2.0F;
               float headRight = right - headOffset;
               path.addLine(tipX, tipY, headRight, headBase);
               float innerX = right - (headOffset + ellipseH);
               path.addLine(headRight, headBase, innerX, headBase);
               path.addLine(innerX, headBase, innerX, bottom - (thickness + rectH));
               float innerDiameter = rectH * 2.0F;
               float innerTop = bottom - thickness - innerDiameter;
               path.addArc(x + thickness + ellipseH, innerTop, innerDiameter, innerDiameter, 180.0F, -90.0F);
               float innerRight = right - thickness;
               // ellipseW * 2 equals innerDiameter here, since rectH > 0 means rectH still holds
               // ellipseW.
               path.addArc(innerRight - ellipseW * 2.0F, innerTop, innerDiameter, innerDiameter, 90.0F, -90.0F);
               path.addLine(innerRight, stemEnd, innerRight, y);
               path.addLine(innerRight, y, right, y);
               path.addLine(right, y, right, stemEnd);
            } else if (radius == 0.0F) {
               float right = w + x;
               float bottom = y + h;
               float stemX = x + ellipseH;
               path.addLine(right, bottom, stemX, bottom);
               float tipY = bottom - length;
               float headBase = tipY + headLength;
               path.addLine(stemX, bottom, stemX, headBase);
               path.addLine(stemX, headBase, x, headBase);
               float tipX = extra + ellipseH + x;
               path.addLine(x, headBase, tipX, tipY);
               float headRight = x + headWidth * 2.0F;
               path.addLine(tipX, tipY, headRight, headBase);
               float innerX = headRight - ellipseH;
               path.addLine(headRight, headBase, innerX, headBase);
               float innerEnd = bottom - thickness;
               path.addLine(innerX, headBase, innerX, innerEnd);
               float innerRight = right - thickness;
               path.addLine(innerX, innerEnd, innerRight, innerEnd);
               path.addLine(innerRight, innerEnd, innerRight, y);
               path.addLine(innerRight, y, right, y);
               path.addLine(right, y, right, bottom);
            } else if (radius > 0.0F && rectH <= 0.0F) {
               float right = w + x;
               float diameter = radius * 2.0F;
               float bottom = y + h;
               float arcTop = bottom - diameter;
               path.addArc(right - diameter, arcTop, diameter, diameter, 0.0F, 90.0F);
               float stemX = x + ellipseH;
               // stemX + radius equals right - by + x in the fully rounded branch, so the band
               // ends at the same point.
               path.addLine(right - radius, bottom, stemX + radius, bottom);
               path.addArc(stemX, arcTop, diameter, diameter, 90.0F, 90.0F);
               float stemEnd = bottom - radius;
               float headBase = bottom - (length - headLength);
               path.addLine(stemX, stemEnd, stemX, headBase);
               path.addLine(stemX, headBase, x, headBase);
               float tipX = x + headWidth;
               float tipY = bottom - length;
               path.addLine(x, headBase, tipX, tipY);
               float headRight = x + headWidth * 2.0F;
               path.addLine(tipX, tipY, headRight, headBase);
               float innerX = headRight - ellipseH;
               path.addLine(headRight, headBase, innerX, headBase);
               float innerEnd = bottom - thickness;
               path.addLine(innerX, headBase, innerX, innerEnd);
               float innerRight = right - thickness;
               path.addLine(innerX, innerEnd, innerRight, innerEnd);
               path.addLine(innerRight, innerEnd, innerRight, y);
               path.addLine(innerRight, y, right, y);
               path.addLine(right, y, right, stemEnd);
            }
            break;
         // Case 1 flipped left to right: band along the top, leg down the right side to the
         // bottom, arrow on the left pointing down with its tip at y + length.
         case 4:
            if (radius > 0.0F && rectH > 0.0F) {
               float right = x + w;
               float diameter = radius * 2.0F;
               path.addArc(right - diameter, y, diameter, diameter, 0.0F, -90.0F);
               path.addLine(right - radius, y, right - by + x, y);
               path.addArc(x + ellipseH, y, diameter, diameter, 270.0F, -90.0F);
               float stemX = right - (w - ellipseH);
               float stemEnd = radius + y;
               float headBase = length - headLength + y;
               path.addLine(stemX, stemEnd, stemX, headBase);
               path.addLine(stemX, headBase, x, headBase);
               float tipX = right - (w - headWidth);
               float tipY = length + y;
               path.addLine(x, headBase, tipX, tipY);
               float headOffset = w - headWidth * 2.0F;
               float headRight = right - headOffset;
               path.addLine(tipX, tipY, headRight, headBase);
               float innerX = right - (headOffset + ellipseH);
               path.addLine(headRight, headBase, innerX, headBase);
               path.addLine(innerX, headBase, innerX, thickness + rectH + y);
               float innerDiameter = rectH * 2.0F;
               float innerEnd = y + thickness;
               path.addArc(x + thickness + ellipseH, innerEnd, innerDiameter, innerDiameter, 180.0F, 90.0F);
               float innerRight = right - thickness;
               path.addArc(innerRight - innerDiameter, innerEnd, innerDiameter, innerDiameter, 270.0F, 90.0F);
               float bottom = y + h;
               path.addLine(innerRight, stemEnd, innerRight, bottom);
               path.addLine(innerRight, bottom, right, bottom);
               path.addLine(right, bottom, right, stemEnd);
            } else if (radius == 0.0F) {
               float right = w + x;
               float stemX = x + ellipseH;
               path.addLine(right, y, stemX, y);
               float tipY = length + y;
               float headBase = tipY - headLength;
               path.addLine(stemX, y, stemX, headBase);
               path.addLine(stemX, headBase, x, headBase);
               float tipX = extra + ellipseH + x;
               path.addLine(x, headBase, tipX, tipY);
               float headRight = x + headWidth * 2.0F;
               path.addLine(tipX, tipY, headRight, headBase);
               float innerX = headRight - ellipseH;
               path.addLine(headRight, headBase, innerX, headBase);
               float innerEnd = y + thickness;
               path.addLine(innerX, headBase, innerX, innerEnd);
               float innerRight = right - thickness;
               path.addLine(innerX, innerEnd, innerRight, innerEnd);
               float bottom = y + h;
               path.addLine(innerRight, innerEnd, innerRight, bottom);
               path.addLine(innerRight, bottom, right, bottom);
               path.addLine(right, bottom, right, y);
            } else if (radius > 0.0F && rectH <= 0.0F) {
               float right = w + x;
               float diameter = radius * 2.0F;
               path.addArc(right - diameter, y, diameter, diameter, 0.0F, -90.0F);
               float stemX = x + ellipseH;
               path.addLine(right - radius, y, stemX + radius, y);
               path.addArc(stemX, y, diameter, diameter, 270.0F, -90.0F);
               float stemEnd = radius + y;
               float headBase = length - headLength + y;
               path.addLine(stemX, stemEnd, stemX, headBase);
               path.addLine(stemX, headBase, x, headBase);
               float tipX = x + headWidth;
               float tipY = length + y;
               path.addLine(x, headBase, tipX, tipY);
               float headRight = x + headWidth * 2.0F;
               path.addLine(tipX, tipY, headRight, headBase);
               float innerX = headRight - ellipseH;
               path.addLine(headRight, headBase, innerX, headBase);
               float innerEnd = y + thickness;
               path.addLine(innerX, headBase, innerX, innerEnd);
               float innerRight = right - thickness;
               path.addLine(innerX, innerEnd, innerRight, innerEnd);
               float bottom = y + h;
               path.addLine(innerRight, innerEnd, innerRight, bottom);
               path.addLine(innerRight, bottom, right, bottom);
               path.addLine(right, bottom, right, stemEnd);
            }
            break;
      }

      // columnSpan values other than 1 to 4 add no segments, so only the close is applied.
      path.close();
      // A new path is built on each call, and nothing is stored on the renderer.
      return path;
   }
}
