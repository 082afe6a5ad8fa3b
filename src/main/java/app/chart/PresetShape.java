/*
 * Draws and measures an arrow made of a rectangular stem and a triangular head. buildPath reads
 * the element's two adjust values in units of 1/100000 and turns them into a stem width (held in
 * notchHeight) and a stem length (adjustedHeight), then traces the outline upward or downward
 * according to columnSpan. drawElement fills and strokes that path inside a saved canvas state.
 * clampToBox repeats the same sizing to place the text box inside the stem, so both sizing blocks
 * must change together or the box drifts from the drawing.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class PresetShape extends ElementRenderer {
   PresetShape(Canvas canvas, float x, float y, PageLayoutOptions element) {
      super(canvas, x, y, element);
   }

   /**
    * Returns the outline in the coordinates of bounds. It returns null only in fill mode for the
    * zero-size case below, so an outline-mode call always gets a path. Missing adjust values
    * behave like 50000 and 50000: a stem half as wide as the box.
    */
   static PathBuilder buildPath(PageLayoutOptions element, Rect bounds, boolean fillMode) {
      Point[] points = new Point[7];
      PathBuilder pathCmds = new PathBuilder();


      float notchHeight;
      float adjustedHeight;
      if (element.getStyleRef() != null) {
         ItemList14 styleRef = element.getStyleRef();
         if (styleRef.items.size() > 0) {
            String notchWidthStr = String.valueOf(styleRef.items.get(0));
            // The first adjust value scales the width: 25000 on a 200-wide box gives a stem 50
            // wide.
            notchHeight = NumberParser.parse(notchWidthStr) * bounds.getWidth() / 100000.0F;
            float aspectRatio = 1.0F;
            // aspectRatio stays 1 for wide boxes, so the head length (height minus adjustedHeight)
            // is the second value times the shorter side over 100000. For a 100x200 box with
            // 50000, aspect is 2, the head is 200*50000/200000 = 50 and adjustedHeight is 150.
            if (bounds.getHeight() > bounds.getWidth()) {
               aspectRatio = bounds.getHeight() / bounds.getWidth();
            }

            // A missing second adjust value falls back to 50000.
            String adjHeightStr = styleRef.items.size() > 1 ? String.valueOf(styleRef.items.get(1)) : null;
            // A second value above 100000*aspectRatio makes adjustedHeight negative, which the
            // triangle-only branch below takes.
            adjustedHeight = bounds.getHeight() * (1.0F - (adjHeightStr != null ? NumberParser.parse(adjHeightStr) : 50000.0F) / (100000.0F * aspectRatio));
         } else {

            // With an empty item list the sizes match the defaults: stem half the width, head half
            // the shorter side.
            notchHeight = 0.5F * bounds.getWidth();
            float aspectRatio = 1.0F;
            if (bounds.getHeight() > bounds.getWidth()) {
               aspectRatio = bounds.getHeight() / bounds.getWidth();
            }

            adjustedHeight = bounds.getHeight() * (1.0F - 50000.0F / (100000.0F * aspectRatio));
         }
      } else {

         // Same defaults as the empty-list branch; the three sizing branches must stay in step.
         notchHeight = 0.5F * bounds.getWidth();
         float aspectRatio = 1.0F;
         if (bounds.getHeight() > bounds.getWidth()) {
            aspectRatio = bounds.getHeight() / bounds.getWidth();
         }

         adjustedHeight = bounds.getHeight() * (1.0F - 50000.0F / (100000.0F * aspectRatio));
      }


      // No stem width and no head length (both adjust values 0). In outline mode this draws a T:
      // the top edge split at its middle plus a line down the centre. In fill mode there is no
      // area, so the result is null.
      if (notchHeight <= 0.0F && adjustedHeight == bounds.getHeight()) {
         if (!fillMode) {
            points[0] = new Point(bounds.getX(), bounds.getY());
            points[1] = new Point(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getY());
            points[2] = new Point(bounds.getX() + bounds.getWidth(), bounds.getY());
            points[3] = new Point(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getHeight() + bounds.getY());
            pathCmds.addLine(points[0], points[1]);
            pathCmds.addLine(points[1], points[2]);
            pathCmds.addLine(points[1], points[3]);
            return pathCmds;
         } else {

            return null;
         }
      } else if (adjustedHeight <= 0.0F) {
         points[0] = new Point(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getY());
         points[1] = new Point(bounds.getX() + bounds.getWidth(), bounds.getHeight() + bounds.getY());
         points[2] = new Point(bounds.getX(), bounds.getHeight() + bounds.getY());
         pathCmds.addLine(points[0], points[1]);
         pathCmds.addLine(points[1], points[2]);
         pathCmds.addLine(points[2], points[0]);
         return pathCmds;
      } else {

         // Cases 1 and 4 give an upward arrow: the head base sits at y + height - adjustedHeight
         // and the stem runs to the bottom. Cases 2 and 3 give a downward arrow: the stem runs
         // from the top to y + adjustedHeight and the apex is at the bottom centre. Both go round
         // clockwise on screen.
         switch (element.columnSpan) {
            case 1:
               points[0] = new Point(bounds.getX(), bounds.getHeight() - adjustedHeight + bounds.getY());
               points[1] = new Point(bounds.getWidth() / 2.0F + bounds.getX(), bounds.getY());
               points[2] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight() - adjustedHeight + bounds.getY());
               // With x 0, width 100 and stem 50, the stem edges lie at (100-50)/2 = 25 and 25+50
               // = 75.
               points[3] = new Point((bounds.getWidth() - notchHeight) / 2.0F + notchHeight + bounds.getX(), bounds.getHeight() - adjustedHeight + bounds.getY());
               points[4] = new Point((bounds.getWidth() - notchHeight) / 2.0F + notchHeight + bounds.getX(), bounds.getHeight() + bounds.getY());
               points[5] = new Point((bounds.getWidth() - notchHeight) / 2.0F + bounds.getX(), bounds.getHeight() + bounds.getY());
               points[6] = new Point((bounds.getWidth() - notchHeight) / 2.0F + bounds.getX(), bounds.getHeight() - adjustedHeight + bounds.getY());
               break;
            case 2:
               points[0] = new Point((bounds.getWidth() - notchHeight) / 2.0F + bounds.getX(), bounds.getY());
               points[1] = new Point(bounds.getX() + (bounds.getWidth() - notchHeight) / 2.0F + notchHeight, bounds.getY());
               points[2] = new Point(bounds.getX() + (bounds.getWidth() - notchHeight) / 2.0F + notchHeight, bounds.getY() + adjustedHeight);
               points[3] = new Point(bounds.getWidth() + bounds.getX(), adjustedHeight + bounds.getY());
               points[4] = new Point(bounds.getWidth() / 2.0F + bounds.getX(), bounds.getHeight() + bounds.getY());
               points[5] = new Point(bounds.getX(), adjustedHeight + bounds.getY());
               points[6] = new Point((bounds.getWidth() - notchHeight) / 2.0F + bounds.getX(), adjustedHeight + bounds.getY());
               break;
            case 3:
               points[0] = new Point((bounds.getWidth() - notchHeight) / 2.0F + bounds.getX(), bounds.getY());
               points[1] = new Point(bounds.getX() + (bounds.getWidth() - notchHeight) / 2.0F + notchHeight, bounds.getY());
               points[2] = new Point(bounds.getX() + (bounds.getWidth() - notchHeight) / 2.0F + notchHeight, bounds.getY() + adjustedHeight);
               points[3] = new Point(bounds.getX() + bounds.getWidth(), bounds.getY() + adjustedHeight);
               points[4] = new Point(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getHeight() + bounds.getY());
               points[5] = new Point(bounds.getX(), bounds.getY() + adjustedHeight);
               points[6] = new Point((bounds.getWidth() - notchHeight) / 2.0F + bounds.getX(), adjustedHeight + bounds.getY());
               break;
            case 4:
               points[0] = new Point(bounds.getX(), bounds.getHeight() - adjustedHeight + bounds.getY());
               points[1] = new Point(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getY());
               points[2] = new Point(bounds.getX() + bounds.getWidth(), bounds.getHeight() - adjustedHeight + bounds.getY());
               points[3] = new Point(bounds.getX() + (bounds.getWidth() - notchHeight) / 2.0F + notchHeight, bounds.getHeight() - adjustedHeight + bounds.getY());
               points[4] = new Point(bounds.getX() + (bounds.getWidth() - notchHeight) / 2.0F + notchHeight, bounds.getHeight() + bounds.getY());
               points[5] = new Point(bounds.getX() + (bounds.getWidth() - notchHeight) / 2.0F, bounds.getHeight() + bounds.getY());
               points[6] = new Point(bounds.getX() + (bounds.getWidth() - notchHeight) / 2.0F, bounds.getHeight() - adjustedHeight + bounds.getY());
               break;
         }

         // Seven segments join the points in order, and the last one returns to points[0] to close
         // the outline.
         pathCmds.addLine(points[0], points[1]);
         pathCmds.addLine(points[1], points[2]);
         pathCmds.addLine(points[2], points[3]);
         pathCmds.addLine(points[3], points[4]);
         pathCmds.addLine(points[4], points[5]);
         pathCmds.addLine(points[5], points[6]);
         pathCmds.addLine(points[6], points[0]);
      }

      pathCmds.closePath();
      pathCmds.closePath();
      return pathCmds;
   }

   @Override
   Rect clampToBox(Rect box) {
      Rect frame = new Rect(this.initialX, this.initialY, this.element.getContentRect().getWidth(), this.element.getContentRect().getHeight());
      Point[] points = new Point[7];
      new PathBuilder();
      float notchHeight;
      float adjustedHeight;
      if(this.element.getStyleRef() != null) {
         ItemList14 styleRef = this.element.getStyleRef();
         if(styleRef.items.size() > 0) {
            String notchWidthStr = String.valueOf(styleRef.items.get(0));
            notchHeight = NumberParser.parse(notchWidthStr) * frame.getWidth() / 100000.0F;
            float aspectRatio = 1.0F;
            if(frame.getHeight() > frame.getWidth()) {
               aspectRatio = frame.getHeight() / frame.getWidth();
            }

            String adjHeightStr = styleRef.items.size() > 1 ? String.valueOf(styleRef.items.get(1)) : null;
            adjustedHeight = frame.getHeight() * (1.0F - (adjHeightStr != null ? NumberParser.parse(adjHeightStr) : 50000.0F) / (100000.0F * aspectRatio));
         } else {
            notchHeight = 0.5F * frame.getWidth();
            float aspectRatio = 1.0F;
            if(frame.getHeight() > frame.getWidth()) {
               aspectRatio = frame.getHeight() / frame.getWidth();
            }

            adjustedHeight = frame.getHeight() * (1.0F - 50000.0F / (100000.0F * aspectRatio));
         }
      } else {
         notchHeight = 0.5F * frame.getWidth();
         float aspectRatio = 1.0F;
         if(frame.getHeight() > frame.getWidth()) {
            aspectRatio = frame.getHeight() / frame.getWidth();
         }

         adjustedHeight = frame.getHeight() * (1.0F - 50000.0F / (100000.0F * aspectRatio));
      }

      // Unlike buildPath, a head filling the whole height with a positive stem width falls through
      // to the switch instead of giving an empty rect.
      if(notchHeight <= 0.0F && adjustedHeight == frame.getHeight()) {
         return Rect.empty();
      } else if(notchHeight <= 0.0F && adjustedHeight <= 0.0F) {
         return Rect.empty();
      } else {
         switch(this.element.columnSpan) {
         case 1:
            points[0] = new Point(this.originX, frame.getHeight() - adjustedHeight + this.originY);
            points[1] = new Point(frame.getWidth() / 2.0F + this.originX, this.originY);
            points[2] = new Point(frame.getWidth() + this.originX, frame.getHeight() - adjustedHeight + this.originY);
            points[3] = new Point((frame.getWidth() - notchHeight) / 2.0F + notchHeight + this.originX, frame.getHeight() - adjustedHeight + this.originY);
            points[4] = new Point((frame.getWidth() - notchHeight) / 2.0F + notchHeight + this.originX, frame.getHeight() + this.originY);
            points[5] = new Point((frame.getWidth() - notchHeight) / 2.0F + this.originX, frame.getHeight() + this.originY);
            points[6] = new Point((frame.getWidth() - notchHeight) / 2.0F + this.originX, frame.getHeight() - adjustedHeight + this.originY);
            // the text box is the stem, extended up to where the head's edge meets the stem line
            float rise = (points[0].getY() - points[1].getY()) * (points[6].getX() - points[0].getX()) / (points[1].getX() - points[0].getX());
            box.setX(points[6].getX());
            box.setY(points[6].getY() - rise);
            box.setWidth(points[4].getX() - points[5].getX());
            box.setHeight(points[5].getY() - points[6].getY() + rise);
            break;
         // Cases 2 to 4 only fill the points; the box keeps the values it came in with, apart from
         // the rotation swap below.
         case 2:
            points[0] = new Point(this.originX + (frame.getWidth() - notchHeight) / 2.0F, this.originY);
            points[1] = new Point(this.originX + (frame.getWidth() - notchHeight) / 2.0F + notchHeight, this.originY);
            points[2] = new Point(this.originX + (frame.getWidth() - notchHeight) / 2.0F + notchHeight, this.originY + adjustedHeight);
            points[3] = new Point(this.originX + frame.getWidth(), this.originY + adjustedHeight);
            points[4] = new Point(this.originX + frame.getWidth() / 2.0F, frame.getHeight() + this.originY);
            points[5] = new Point(this.originX, this.originY + adjustedHeight);
            points[6] = new Point(this.originX + (frame.getWidth() - notchHeight) / 2.0F, adjustedHeight + this.originY);
            break;
         case 3:
            points[0] = new Point(this.originX + (frame.getWidth() - notchHeight) / 2.0F, this.originY);
            points[1] = new Point(this.originX + (frame.getWidth() - notchHeight) / 2.0F + notchHeight, this.originY);
            points[2] = new Point(this.originX + (frame.getWidth() - notchHeight) / 2.0F + notchHeight, this.originY + adjustedHeight);
            points[3] = new Point(this.originX + frame.getWidth(), this.originY + adjustedHeight);
            points[4] = new Point(this.originX + frame.getWidth() / 2.0F, frame.getHeight() + this.originY);
            points[5] = new Point(this.originX, this.originY + adjustedHeight);
            points[6] = new Point(this.originX + (frame.getWidth() - notchHeight) / 2.0F, adjustedHeight + this.originY);
            break;
         case 4:
            points[0] = new Point(this.originX, frame.getHeight() - adjustedHeight + this.originY);
            points[1] = new Point(this.originX + frame.getWidth() / 2.0F, this.originY);
            points[2] = new Point(this.originX + frame.getWidth(), frame.getHeight() - adjustedHeight + this.originY);
            points[3] = new Point(this.originX + (frame.getWidth() - notchHeight) / 2.0F + notchHeight, frame.getHeight() - adjustedHeight + this.originY);
            points[4] = new Point(this.originX + (frame.getWidth() - notchHeight) / 2.0F + notchHeight, frame.getHeight() + this.originY);
            points[5] = new Point(this.originX + (frame.getWidth() - notchHeight) / 2.0F, frame.getHeight() + this.originY);
            points[6] = new Point(this.originX + (frame.getWidth() - notchHeight) / 2.0F, frame.getHeight() - adjustedHeight + this.originY);
         }

         // swap width and height around the box centre
         if(this.element.isFloating() && this.element.isSidewaysRotation()) {
            // Example: a 50x175 box at (25,25) gives shift 62.5 and becomes 175x50 at
            // (-37.5,87.5). Its centre stays at (50,112.5).
            float shift = Math.abs(box.getWidth() - box.getHeight()) / 2.0F;
            float newY;
            if(box.getWidth() > box.getHeight()) {
               box.setX(box.getX() + shift);
               newY = box.getY() - shift;
            } else {
               box.setX(box.getX() - shift);
               newY = box.getY() + shift;
            }

            box.setY(newY);
            float width = box.getWidth();
            box.setWidth(box.getHeight());
            box.setHeight(width);
         }

         return box;
      }
   }

   @Override
   void drawElement() {
      // The box uses initialX/initialY and the content size. All filling and stroking happens
      // between canvas.save and the restore of that same state at the end.
      Rect box = new Rect(this.initialX, this.initialY, this.element.getContentRect().getWidth(), this.element.getContentRect().getHeight());
      GraphicsState state = this.canvas.save();
      this.canvas.setOption(4, true);
      // A non-empty event handler supplies the fill. buildPath in fill mode can return null for a
      // shape with no area, hence the null check.
      if(!this.element.getEventHandler().isEmpty()) {
         PathBuilder pathCmds = buildPath(this.element, box, true);
         if(pathCmds != null) {
            // true only for format type 0 whose gradient is not fixed. The isEmpty test repeats
            // one that is already known false here.
            boolean useTransform = !(this.element.getEventHandler().isEmpty() || this.element.getEventHandler().getFormat().getType() != 0 || this.element.getEventHandler().getFormat().getGradient().isFixed());
            // The angle is saved so the rotation offset below lasts only for this fill. Without
            // the restore, every redraw of a transformed element would subtract its rotation
            // again. Example: angle 90 and rotation 30 fill at 60, then go back to 90.
            float rotationAngle = (float) this.element.getEventHandler().getFormat().getGradient().getAngle();
            if(this.transformed && useTransform) {
               this.element.getEventHandler().getFormat().getGradient().setAngle(this.element.getEventHandler().getFormat().getGradient().getAngle() - this.element.getRotation());
            }

            ClipPainter brush;

            brush = TextLayoutUtil.createFillPaint(this.element.getEventHandler(), pathCmds);
            this.canvas.fillPath(brush, pathCmds);
            if(this.transformed && useTransform) {
               this.element.getEventHandler().getFormat().getGradient().setAngle(rotationAngle);
            }
         }
      }

      // A non-empty sizer supplies the outline. Outline mode never gets null from buildPath, so no
      // check is needed.
      if(!this.element.getSizer().isEmpty()) {
         PathBuilder pathCmds2 = buildPath(this.element, box, false);
         Brush brush2 = TextLayoutUtil.createBrush(this.element.getSizer());
         this.canvas.strokePath(brush2, pathCmds2);
      }


      this.updateBounds();
      this.canvas.restore(state);
   }
}
