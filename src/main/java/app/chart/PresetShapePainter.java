/*
 * Turns a label's preset shape into painted output on a canvas. The constructor only keeps the
 * canvas, the label and the bounds. paint() then either asks one of nine private builders for a
 * PathBuilder, fills it with the geometry that the label style's text body derives from that path
 * and strokes it with the border pen, or, for shape types 10 to 13, hands control to a bevel
 * painter that fills and strokes by itself. All drawing happens between saveState and restoreState
 * on the canvas. The label's handlePoint is shared state: callouts and bevels read it, and two
 * callout builders write the computed tail tip into it.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

/**
 * Paints one preset shape of a label into a canvas, with paint() picking a builder by shape type.
 * Every builder starts from MathUtil3.normalized(bounds). Adjust values are used only when their
 * count equals ShapeTypes.getAdjustCount for the type; otherwise fixed defaults apply, or the
 * label's handle point when it is set.
 */
class PresetShapePainter {
   /**
    * Canvas that receives every fill and stroke; paint() saves its graphics state before any
    * drawing and restores it once the path or bevel has been drawn.
    */
   private Canvas renderer;
   /**
    * Label that supplies the shape type, the adjust values, the handle point, and the style whose
    * text body gives the fill geometry and whose border area gives the pen.
    */
   private Label context;
   /**
    * Shape rectangle as handed in; every builder and bevel painter passes it through
    * MathUtil3.normalized before reading coordinates from it.
    */
   private Rect bounds;

   /**
    * Keeps the three references as given; nothing is computed or painted until paint() runs.
    */
   PresetShapePainter(Canvas renderer, Label context, Rect bounds) {
      this.renderer = renderer;
      this.context = context;
      this.bounds = bounds;
   }

   // Enlarges the box by sqrt(2) around its centre.
   private Rect squareAround(Rect box) {
      // Half sizes of the box; the result is built outwards from the centre using these.
      float bw = box.getWidth() / 2.0F;
      float bh = box.getHeight() / 2.0F;
      // Scaling the half width by sqrt(2) means an ellipse inscribed in the result passes through
      // the four corners of the original box, since (1/sqrt(2))^2 + (1/sqrt(2))^2 = 1.
      float w = (float)Math.sqrt(2.0D) * bw;
      // w * bh / bw reduces to sqrt(2) * bh, so the aspect ratio is kept; a zero-width box makes
      // this 0/0, and h becomes NaN.
      float h = w * bh / bw;
      Point pt = Point.create();
      pt.setX(box.getX() + box.getWidth() / 2.0F);
      pt.setY(box.getY() + box.getHeight() / 2.0F);
      // Example: box (0, 0, 10, 6) gives bw 5, bh 3, w about 7.071, h about 4.243, centre (5, 3),
      // and the result (-2.071, -1.243, 14.142, 8.485).
      return new Rect(pt.getX() - w, pt.getY() - h, 2.0F * w, 2.0F * h);
   }

   /**
    * Builds a rounded rectangle on the sqrt(2)-enlarged box: four quarter arcs of radius adj,
    * added in the order top-left, top-right, bottom-right, bottom-left, then closed.
    */
   private PathBuilder roundRectPath() {
      Rect box = this.squareAround(MathUtil3.normalized(this.bounds));
      PathBuilder path = new PathBuilder();
      float adj;
      // The radius is the shorter side times adjust value 0, or times 0.2 by default; example: a
      // 100 x 50 enlarged box gives a default radius of 10.
      if(this.context.getAdjustValues().getCount() == ShapeTypes.getAdjustCount(this.context.getShapeType())) {
         adj = Math.min(box.getWidth(), box.getHeight());
         adj *= NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(0).getValue()));
      } else {
         adj = Math.min(box.getWidth(), box.getHeight());
         adj *= 0.2F;
      }

      // A radius of zero or less falls back to a plain rectangle instead of building corner
      // squares of non-positive size.
      if(adj <= 0.0F) {
         path.addRect(box);
      } else {
         // Each arc lives in a 2 * adj square. A single Rect is moved between arcs, first right,
         // then down, then left, so the order of the setX and setY calls decides which corner each
         // arc lands in.
         Size2 dim = new Size2(adj * 2.0F, adj * 2.0F);
         Rect corner = new Rect(box.getLocation(), dim);
         // Each arc starts 90 degrees after the previous one and sweeps 90 degrees, matching the
         // corner order in which the square is moved.
         path.addArc(corner, 180.0F, 90.0F);
         corner.setX(box.getMaxX() - 2.0F * adj);
         path.addArc(corner, 270.0F, 90.0F);
         corner.setY(box.getMaxY() - 2.0F * adj);
         path.addArc(corner, 0.0F, 90.0F);
         corner.setX(box.getMinX());
         path.addArc(corner, 90.0F, 90.0F);
      }

      // Closes the figure so the outline ends where the first arc began.
      path.close();
      return path;
   }

   /**
    * Adds an ellipse inscribed in the sqrt(2)-enlarged box, so it passes through the corners of
    * the normalized bounds; no close call is made for it here.
    */
   private PathBuilder rectPath() {
      Rect box = this.squareAround(MathUtil3.normalized(this.bounds));
      PathBuilder path = new PathBuilder();
      path.addOval(box);
      return path;
   }

   /**
    * Builds an 11-point polygon: the normalized box forms the body, and a shaft plus arrowhead
    * extend past its right edge to x = bx + len.
    */
   private PathBuilder rightArrowPath() {
      Rect box = MathUtil3.normalized(this.bounds);
      float bx = box.getX();
      float by = box.getY();
      float bh = box.getHeight();
      float bw = box.getWidth();
      float len;
      float sw;
      float ah;
      float hl;
      float bk;
      // Adjust 0, 1 and 2 scale sp, the smaller of total length and height, into shaft width, head
      // half-height and head length. Adjust 3 is the body's share of the total length, so len =
      // width / adj3.
      if(this.context.getAdjustValues().getCount() == ShapeTypes.getAdjustCount(this.context.getShapeType())) {
         len = bw / NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(3).getValue()));
         float sp = Math.min(len, bh);
         sw = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(0).getValue())) * sp;
         ah = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(1).getValue())) * sp;
         hl = sp * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(2).getValue()));
         // bk = adj3 * len gives back the box width, which puts the back of the shaft exactly on
         // the box's right edge.
         bk = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(3).getValue())) * len;
      } else {
         // Defaults keep the same relation with body share 0.64616, and shaft width, head length
         // and head half-height are all a quarter of sp. Example: width 64.616 and height 40 give
         // len 100, sw 10, hl and ah 10, bk 64.616.
         len = bw / 0.64616F;
         sw = Math.min(len, bh) * 0.25F;
         bk = len * 0.64616F;
         hl = sw;
         ah = hl;
      }

      // headOffset is where the head starts along x, hh is the vertical centre, ap is the barb
      // inset from top and bottom, and shaftInset is the shaft inset. In the example these are 90,
      // 20, 10 and 15.
      float headOffset = len - hl;
      float hh = bh / 2.0F;
      float ap = hh - ah;
      float shaftInset = hh - sw / 2.0F;
      PathBuilder path = new PathBuilder();
      float backX = bk + bx;
      float shaftTop = by + shaftInset;
      float headX = headOffset + bx;
      float bottom = by + bh;
      float shaftBottom = bottom - shaftInset;
      // Points run from the body's top-left corner out along the shaft top, up to the barb, to the
      // tip, and back along the mirrored bottom side. In the example: (0,0), (64.616,0),
      // (64.616,15), (90,15), (90,10), (100,20), (90,30), (90,25), (64.616,25), (64.616,40),
      // (0,40).
      Point[] points = new Point[]{new Point(bx, by), new Point(backX, by), new Point(backX, shaftTop), new Point(headX, shaftTop), new Point(headX, by + ap), new Point(len + bx, hh + by), new Point(headX, bottom - ap), new Point(headX, shaftBottom), new Point(backX, shaftBottom), new Point(backX, bottom), new Point(bx, bottom)};
      path.addPolygon(points);
      return path;
   }

   /**
    * Same construction as the right arrow with the axes swapped: len comes from the height, the
    * shaft runs along y, and the tip sits at y = by + len, past the box's larger-y edge.
    */
   private PathBuilder upArrowPath() {
      Rect box = MathUtil3.normalized(this.bounds);
      float bx = box.getX();
      float by = box.getY();
      float bw = box.getWidth();
      float bh = box.getHeight();
      float len;
      float sw;
      float ah;
      float hl;
      float bk;
      if(this.context.getAdjustValues().getCount() == ShapeTypes.getAdjustCount(this.context.getShapeType())) {
         // Adjust 3 divides the height here, and sp is the smaller of width and len; adjust 0 to 2
         // scale sp as in the right arrow, and bk again equals the box height.
         len = bh / NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(3).getValue()));
         float sp = Math.min(bw, len);
         sw = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(0).getValue())) * sp;
         ah = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(1).getValue())) * sp;
         hl = sp * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(2).getValue()));
         bk = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(3).getValue())) * len;
      } else {
         // The default body share is 0.66019. Example: height 66.019 and width 40 give len 100, sw
         // 10, hl and ah 10, bk 66.019.
         len = bh / 0.66019F;
         sw = Math.min(bw, len) * 0.25F;
         bk = len * 0.66019F;
         hl = sw;
         ah = hl;
      }

      // hw is the horizontal centre, ap the barb inset from the left and right edges, and
      // shaftInset the shaft inset. In the example these are 20, 10 and 15, and the head starts at
      // y = by + 90.
      float headOffset = len - hl;
      float hw = bw / 2.0F;
      float ap = hw - ah;
      float shaftInset = hw - sw / 2.0F;
      PathBuilder path = new PathBuilder();
      float backY = bk + by;
      float shaftLeft = bx + shaftInset;
      float headY = headOffset + by;
      float right = bx + bw;
      float shaftRight = right - shaftInset;
      // Points go from the body's top-left corner down its left side, along the shaft, out to the
      // barb, to the tip at (bx + hw, by + len), then back up the mirrored side to the top-right
      // corner.
      Point[] points = new Point[]{new Point(bx, by), new Point(bx, backY), new Point(shaftLeft, backY), new Point(shaftLeft, headY), new Point(bx + ap, headY), new Point(hw + bx, len + by), new Point(right - ap, headY), new Point(shaftRight, headY), new Point(shaftRight, backY), new Point(right, backY), new Point(right, by)};
      path.addPolygon(points);
      return path;
   }

   /**
    * Mirror of the right arrow: the box still forms the body, and the shaft and head extend past
    * its left edge instead.
    */
   private PathBuilder leftArrowPath() {
      Rect box = MathUtil3.normalized(this.bounds);
      float bx = box.getX();
      float by = box.getY();
      float bh = box.getHeight();
      float bw = box.getWidth();
      float len;
      float sw;
      float ah;
      float hl;
      float bk;
      if(this.context.getAdjustValues().getCount() == ShapeTypes.getAdjustCount(this.context.getShapeType())) {
         // Same adjust mapping as the right arrow, with len = width / adj3 and sp = min(len,
         // height).
         len = bw / NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(3).getValue()));
         float sp = Math.min(len, bh);
         sw = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(0).getValue())) * sp;
         ah = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(1).getValue())) * sp;
         hl = sp * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(2).getValue()));
         bk = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(3).getValue())) * len;
      } else {
         len = bw / 0.64616F;
         sw = Math.min(len, bh) * 0.25F;
         bk = len * 0.64616F;
         hl = sw;
         ah = hl;
      }

      // left moves the start leftward by len - width, so that right = left + len lands on the
      // box's right edge. With the right-arrow example (width 64.616, len 100), left = bx -
      // 35.384.
      float left = bx - (len - bw);
      float hh = bh / 2.0F;
      float ap = hh - ah;
      float shaftInset = hh - sw / 2.0F;
      PathBuilder path = new PathBuilder();
      float right = len + left;
      // backX = right - bk, which is bx itself because bk equals the width, so the body covers the
      // box exactly.
      float backX = right - bk;
      float bottom = bh + by;
      float shaftBottom = bottom - shaftInset;
      // headX is where the head meets the shaft, hl to the right of the tip; in the example it is
      // bx - 25.384.
      float headX = hl + left;
      float shaftTop = by + shaftInset;
      // Points start at the body's top-left corner and go round the body, then along the shaft
      // bottom, out to the lower barb, to the tip at (left, by + hh), and back along the upper
      // barb and the shaft top.
      Point[] points = new Point[]{new Point(backX, by), new Point(right, by), new Point(right, bottom), new Point(backX, bottom), new Point(backX, shaftBottom), new Point(headX, shaftBottom), new Point(headX, bottom - ap), new Point(left, hh + by), new Point(headX, ap + by), new Point(headX, shaftTop), new Point(backX, shaftTop)};
      path.addPolygon(points);
      return path;
   }

   /**
    * Mirror of the up arrow: the head and shaft extend past the box's smaller-y edge, and top is
    * the tip's y.
    */
   private PathBuilder downArrowPath() {
      Rect box = MathUtil3.normalized(this.bounds);
      float bx = box.getX();
      float by = box.getY();
      float bw = box.getWidth();
      float bh = box.getHeight();
      float len;
      float sw;
      float ah;
      float hl;
      float bk;
      if(this.context.getAdjustValues().getCount() == ShapeTypes.getAdjustCount(this.context.getShapeType())) {
         len = bh / NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(3).getValue()));
         float sp = Math.min(bw, len);
         sw = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(0).getValue())) * sp;
         ah = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(1).getValue())) * sp;
         hl = sp * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(2).getValue()));
         bk = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(3).getValue())) * len;
      } else {
         len = bh / 0.66019F;
         sw = Math.min(bw, len) * 0.25F;
         bk = len * 0.66019F;
         hl = sw;
         ah = hl;
      }

      // top = by - (len - height) makes bottom = top + len the box's bottom edge. Example: height
      // 66.019 and len 100 give top = by - 33.981 and backY = by.
      float top = by - (len - bh);
      float hw = bw / 2.0F;
      float ap = hw - ah;
      float shaftInset = hw - sw / 2.0F;
      PathBuilder path = new PathBuilder();
      float bottom = len + top;
      float backY = bottom - bk;
      float shaftLeft = bx + shaftInset;
      // headY = top + hl is where the head meets the shaft; with hl 10 in the example, that is by
      // - 23.981.
      float headY = hl + top;
      float right = bw + bx;
      float shaftRight = right - shaftInset;
      // Points start at the body's top-left corner, run along the shaft and head with the tip at
      // (bx + hw, top), then go down the right side to the bottom corners.
      Point[] points = new Point[]{new Point(bx, backY), new Point(shaftLeft, backY), new Point(shaftLeft, headY), new Point(bx + ap, headY), new Point(hw + bx, top), new Point(right - ap, headY), new Point(shaftRight, headY), new Point(shaftRight, backY), new Point(right, backY), new Point(right, bottom), new Point(bx, bottom)};
      path.addPolygon(points);
      return path;
   }

   /**
    * Builds a rectangle with a triangular tail to a tip point. dx and dy are the tip's distance
    * from the box edge on the far side: half the size plus the absolute offset from the centre. A
    * tip within the box gives a plain rectangle.
    */
   private PathBuilder wedgeRectCallout() {
      Rect box = MathUtil3.normalized(this.bounds);
      PathBuilder path = new PathBuilder();
      Point[] corners = new Point[7];
      Point origin = Point.create();
      origin.setX(box.getX() + box.getWidth() / 2.0F);
      origin.setY(box.getY() + box.getHeight() / 2.0F);
      // dp is the label's own handle point object: the adjust branch writes the tail tip into it,
      // so later readers of handlePoint see that tip.
      Point dp = this.context.handlePoint;
      float rdx;
      float rdy;
      float dx;
      float dy;
      // Adjust 0 and 1 are signed tip offsets from the centre, as fractions of width and height.
      // Example: a 100 x 50 box at (0, 0) with 0.3 and 0.8 gives dx 80, dy 65, and tip (80, 65).
      if(this.context.getAdjustValues().getCount() == ShapeTypes.getAdjustCount(this.context.getShapeType())) {
         rdx = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(0).getValue()));
         rdy = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(1).getValue()));
         dx = box.getWidth() / 2.0F + box.getWidth() * Math.abs(rdx);
         dy = box.getHeight() / 2.0F + box.getHeight() * Math.abs(rdy);
         dp.setX(origin.getX() + box.getWidth() * rdx);
         dp.setY(origin.getY() + box.getHeight() * rdy);
         // A tip left of or above the box moves the box's x or y onto the tip, because the corner
         // coordinates below are all measured from box.getX() and box.getY().
         if(dp.getX() < box.getX()) {
            box.setX(dp.getX());
         }

         if(dp.getY() < box.getY()) {
            box.setY(dp.getY());
         }
      } else {
         // The default tail points towards larger y at 1.6 heights from the centre, with no
         // horizontal offset, so dx is half the width and dy is 2.1 heights.
         rdy = 1.6F;
         dx = box.getWidth() / 2.0F + box.getWidth() * Math.abs(0.0F);
         dy = box.getHeight() / 2.0F + box.getHeight() * Math.abs(1.6F);
         // An empty handle point keeps the default. Otherwise the tip is the handle point, and rdx
         // and rdy are recovered as its signed offsets from the centre in widths and heights.
         if(dp.isEmpty()) {
            rdx = 0.0F;
         } else {
            dx = box.getWidth() / 2.0F + Math.abs(dp.getX() - origin.getX());
            dy = box.getHeight() / 2.0F + Math.abs(dp.getY() - origin.getY());
            // Example: box (0, 0, 100, 50) with handle (130, 25) gives dx 130, dy 25, rdx 0.8 and
            // rdy 0.
            rdx = (dx - box.getWidth() / 2.0F) / box.getWidth();
            if(dp.getX() < origin.getX()) {
               rdx = -rdx;
            }

            rdy = (dy - box.getHeight() / 2.0F) / box.getHeight();
            if(dp.getY() < origin.getY()) {
               rdy = -rdy;
            }

            if(dp.getX() < box.getX()) {
               box.setX(dp.getX());
            }

            if(dp.getY() < box.getY()) {
               box.setY(dp.getY());
            }
         }
      }

      // When both reaches fit inside the box, the tip is inside or on it, so only the rectangle is
      // added and the path is returned without close().
      if(dx <= box.getWidth() && dy <= box.getHeight()) {
         path.addRect(box);
         return path;
      } else {
         // angle of the box diagonal and direction of the tail, in degrees
         float a1 = (float)(Math.atan(box.getWidth() / box.getHeight()) * 180.0D / 3.141592653589793D);
         // The signs of rdx and rdy choose the quadrant, measured with y growing downward, so 0 to
         // 90 degrees means right of and below the centre; atan(dy/dx) uses the unsigned reaches.
         // Example: dx 80 and dy 65 give 39.09 degrees, and the 130, 25 handle gives 349.12.
         float a2;
         if(rdx > 0.0F && rdy > 0.0F) {
            a2 = (float)(Math.atan(dy / dx) * 180.0D / 3.141592653589793D);
         } else if(rdx <= 0.0F && rdy > 0.0F) {
            a2 = 180.0F - (float)(Math.atan(dy / dx) * 180.0D / 3.141592653589793D);
         } else if(rdx < 0.0F && rdy <= 0.0F) {
            a2 = 180.0F + (float)(Math.atan(dy / dx) * 180.0D / 3.141592653589793D);
         } else {
            a2 = 360.0F - (float)(Math.atan(dy / dx) * 180.0D / 3.141592653589793D);
         }

         // a1 and a3 = 90 - a1 mark the diagonals, so the ranges below choose which edge the tail
         // leaves from. Example for 100 x 50: a1 is 63.43 and a3 is 26.57, so 39.09 falls in the
         // a3-to-90 branch and the tail leaves the bottom edge.
         float ymax;
         // Tail on the right edge below the centre: corners[0] is the tip, 1 and 6 are the tail
         // base on the right edge at 0.83 and 0.58 of the height, and 2 to 5 walk the box corners
         // between them.
         if(a2 >= 0.0F && a2 <= 90.0F - a1) {
            corners[0] = new Point(box.getX() + dx, box.getY() + dy);
            corners[1] = new Point(box.getX() + box.getWidth(), box.getY() + 0.83F * box.getHeight());
            corners[2] = new Point(box.getX() + box.getWidth(), box.getY() + box.getHeight());
            corners[3] = new Point(box.getX(), box.getY() + box.getHeight());
            corners[4] = new Point(box.getX(), box.getY());
            corners[5] = new Point(box.getX() + box.getWidth(), box.getY());
            corners[6] = new Point(box.getX() + box.getWidth(), box.getY() + 0.58F * box.getHeight());
         } else {
            float a3 = 90.0F - a1;
            float xmin;
            // Tail on the bottom edge, based between 0.58 and 0.83 of the width; the 0.3, 0.8
            // example gives tip (80, 65) with base points (58, 50) and (83, 50).
            if(a2 >= a3 && a2 <= 90.0F) {
               corners[0] = new Point(box.getX() + dx, box.getY() + dy);
               corners[1] = new Point(box.getX() + 0.58F * box.getWidth(), box.getY() + box.getHeight());
               corners[2] = new Point(box.getX(), box.getY() + box.getHeight());
               corners[3] = new Point(box.getX(), box.getY());
               corners[4] = new Point(box.getX() + box.getWidth(), box.getY());
               corners[5] = new Point(box.getX() + box.getWidth(), box.getY() + box.getHeight());
               corners[6] = new Point(box.getX() + 0.83F * box.getWidth(), box.getY() + box.getHeight());
            } else if(a2 > 90.0F && a2 <= 90.0F + a1) {
               // A tip left of the body has moved the box's x onto the tip, so xmin = dx - width
               // is how far the body sits right of it. Example: x 0, width 100, rdx -0.8 give dx
               // 130, box x -30 and xmin 30, so the body stays at 0 to 100.
               if(dx > box.getWidth()) {
                  xmin = dx - box.getWidth();
                  corners[0] = new Point(box.getX(), dy + box.getY());
                  corners[1] = new Point(xmin + 0.17F * box.getWidth() + box.getX(), box.getHeight() + box.getY());
                  corners[2] = new Point(box.getX() + xmin, box.getHeight() + box.getY());
                  corners[3] = new Point(box.getX() + xmin, box.getY());
                  corners[4] = new Point(box.getX() + dx, box.getY());
                  corners[5] = new Point(dx + box.getX(), box.getHeight() + box.getY());
                  corners[6] = new Point(xmin + 0.42F * box.getWidth() + box.getX(), box.getHeight() + box.getY());
               } else {
                  // Tip within the body's width: its x is width - dx from the left edge, with the
                  // base on the bottom edge at 0.17 and 0.42 of the width.
                  corners[0] = new Point(box.getX() + box.getWidth() - dx, dy + box.getY());
                  corners[1] = new Point(0.17F * box.getWidth() + box.getX(), box.getHeight() + box.getY());
                  corners[2] = new Point(box.getX(), box.getHeight() + box.getY());
                  corners[3] = new Point(box.getX(), box.getY());
                  corners[4] = new Point(box.getWidth() + box.getX(), box.getY());
                  corners[5] = new Point(box.getWidth() + box.getX(), box.getHeight() + box.getY());
                  corners[6] = new Point(0.42F * box.getWidth() + box.getX(), box.getHeight() + box.getY());
               }
            } else if(a2 >= 90.0F + a1 && a2 <= 180.0F) {
               // Tail on the left edge below the centre. Here dy/dx is at most height/width, and
               // because the tip lies outside the box this forces dx past the width, so xmin is
               // positive.
               xmin = dx - box.getWidth();
               corners[0] = new Point(box.getX(), dy + box.getY());
               corners[1] = new Point(box.getX() + xmin, 0.58F * box.getHeight() + box.getY());
               corners[2] = new Point(box.getX() + xmin, box.getY());
               corners[3] = new Point(box.getX() + dx, box.getY());
               corners[4] = new Point(dx + box.getX(), box.getY() + box.getHeight());
               corners[5] = new Point(box.getX() + xmin, box.getHeight() + box.getY());
               corners[6] = new Point(xmin + box.getX(), 0.83F * box.getHeight() + box.getY());
            } else if(a2 > 180.0F && a2 <= a3 + 180.0F) {
               // Tail on the left edge above the centre; dx exceeds the width by the same ratio
               // argument. If dy also exceeds the height, the box's y is at the tip and ymax = dy
               // - height shifts the body down; otherwise the tip's y is height - dy from the box
               // top.
               if(dy > box.getHeight()) {
                  xmin = dx - box.getWidth();
                  ymax = dy - box.getHeight();
                  corners[0] = new Point(box.getX(), box.getY());
                  corners[1] = new Point(box.getX() + xmin, 0.17F * box.getHeight() + ymax + box.getY());
                  corners[2] = new Point(box.getX() + xmin, box.getY() + ymax);
                  corners[3] = new Point(box.getX() + dx, box.getY() + ymax);
                  corners[4] = new Point(dx + box.getX(), box.getY() + dy);
                  corners[5] = new Point(box.getX() + xmin, dy + box.getY());
                  corners[6] = new Point(xmin + box.getX(), 0.42F * box.getHeight() + ymax + box.getY());
               } else {
                  xmin = dx - box.getWidth();
                  corners[0] = new Point(box.getX(), box.getHeight() - dy + box.getY());
                  corners[1] = new Point(box.getX() + xmin, 0.17F * box.getHeight() + box.getY());
                  corners[2] = new Point(box.getX() + xmin, box.getY());
                  corners[3] = new Point(box.getX() + dx, box.getY());
                  corners[4] = new Point(dx + box.getX(), box.getY() + box.getHeight());
                  corners[5] = new Point(box.getX() + xmin, box.getHeight() + box.getY());
                  corners[6] = new Point(xmin + box.getX(), 0.42F * box.getHeight() + box.getY());
               }
            } else if(a2 >= a3 + 180.0F && a2 <= 270.0F) {
               // Tail on the top edge left of the centre, where dy must exceed the height. If dx
               // exceeds the width, both offsets apply; otherwise only ymax applies, and the tip's
               // x is width - dx from the box's left.
               if(dx > box.getWidth()) {
                  xmin = dx - box.getWidth();
                  ymax = dy - box.getHeight();
                  corners[0] = new Point(box.getX(), box.getY());
                  corners[1] = new Point(0.42F * box.getWidth() + xmin + box.getX(), box.getY() + ymax);
                  corners[2] = new Point(box.getX() + dx, box.getY() + ymax);
                  corners[3] = new Point(dx + box.getX(), box.getY() + dy);
                  corners[4] = new Point(box.getX() + xmin, box.getY() + dy);
                  corners[5] = new Point(box.getX() + xmin, box.getY() + ymax);
                  corners[6] = new Point(xmin + 0.17F * box.getWidth() + box.getX(), ymax + box.getY());
               } else {
                  ymax = dy - box.getHeight();
                  corners[0] = new Point(box.getX() + box.getWidth() - dx, box.getY());
                  corners[1] = new Point(0.42F * box.getWidth() + box.getX(), box.getY() + ymax);
                  corners[2] = new Point(box.getWidth() + box.getX(), box.getY() + ymax);
                  corners[3] = new Point(box.getWidth() + box.getX(), box.getY() + dy);
                  corners[4] = new Point(box.getX(), box.getY() + dy);
                  corners[5] = new Point(box.getX(), box.getY() + ymax);
                  corners[6] = new Point(0.17F * box.getWidth() + box.getX(), ymax + box.getY());
               }
            } else if(a2 > 270.0F && a2 <= a1 + 270.0F) {
               // Tail on the top edge right of the centre, with the base at 0.83 and 0.58 of the
               // width and ymax moving the body below the tip.
               ymax = dy - box.getHeight();
               corners[0] = new Point(box.getX() + dx, box.getY());
               corners[1] = new Point(0.83F * box.getWidth() + box.getX(), box.getY() + ymax);
               corners[2] = new Point(box.getWidth() + box.getX(), box.getY() + ymax);
               corners[3] = new Point(box.getWidth() + box.getX(), box.getY() + dy);
               corners[4] = new Point(box.getX(), box.getY() + dy);
               corners[5] = new Point(box.getX(), box.getY() + ymax);
               corners[6] = new Point(0.58F * box.getWidth() + box.getX(), ymax + box.getY());
            } else if(a2 >= a1 + 270.0F && a2 <= 360.0F) {
               // Tail on the right edge above the centre. With dy past the height, the body is
               // shifted down by ymax; otherwise the tip's y is height - dy from the top, as in
               // the 349.12-degree example giving tip (130, 25).
               if(dy > box.getHeight()) {
                  ymax = dy - box.getHeight();
                  corners[0] = new Point(box.getX() + dx, box.getY());
                  corners[1] = new Point(box.getWidth() + box.getX(), 0.42F * box.getHeight() + ymax + box.getY());
                  corners[2] = new Point(box.getWidth() + box.getX(), box.getY() + dy);
                  corners[3] = new Point(box.getX(), dy + box.getY());
                  corners[4] = new Point(box.getX(), box.getY() + ymax);
                  corners[5] = new Point(box.getWidth() + box.getX(), box.getY() + ymax);
                  corners[6] = new Point(box.getWidth() + box.getX(), ymax + 0.17F * box.getHeight() + box.getY());
               } else {
                  corners[0] = new Point(box.getX() + dx, box.getY() + box.getHeight() - dy);
                  corners[1] = new Point(box.getWidth() + box.getX(), 0.42F * box.getHeight() + box.getY());
                  corners[2] = new Point(box.getWidth() + box.getX(), box.getHeight() + box.getY());
                  corners[3] = new Point(box.getX(), box.getHeight() + box.getY());
                  corners[4] = new Point(box.getX(), box.getY());
                  corners[5] = new Point(box.getWidth() + box.getX(), box.getY());
                  corners[6] = new Point(box.getWidth() + box.getX(), 0.17F * box.getHeight() + box.getY());
               }
            }
         }

         // The seven points form one polygon: tip first, then one base point, the four box corners
         // in walking order, and the other base point.
         path.addPolygon(corners);
         path.close();
         return path;
      }
   }

   /**
    * Same tip and angle logic as the rectangular callout, but on the sqrt(2)-enlarged box, with
    * offsets as fractions of that box and rounded corners. The tail is spliced between the corner
    * arcs that bound the edge it leaves from.
    */
   private PathBuilder wedgeRoundRectCallout() {
      Rect box = this.squareAround(MathUtil3.normalized(this.bounds));
      PathBuilder path = new PathBuilder();
      Point[] corners = new Point[7];
      Point origin = Point.create();
      origin.setX(box.getX() + box.getWidth() / 2.0F);
      origin.setY(box.getY() + box.getHeight() / 2.0F);
      // As in the rectangular callout, the adjust branch writes the tip into the label's handle
      // point object and may move the box's x or y onto it.
      Point dp = this.context.handlePoint;
      float rdx;
      float rdy;
      float dx;
      float dy;
      if(this.context.getAdjustValues().getCount() == ShapeTypes.getAdjustCount(this.context.getShapeType())) {
         rdx = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(0).getValue()));
         rdy = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(1).getValue()));
         dx = box.getWidth() / 2.0F + box.getWidth() * Math.abs(rdx);
         dy = box.getHeight() / 2.0F + box.getHeight() * Math.abs(rdy);
         dp.setX(origin.getX() + box.getWidth() * rdx);
         dp.setY(origin.getY() + box.getHeight() * rdy);
         if(dp.getX() < box.getX()) {
            box.setX(dp.getX());
         }

         if(dp.getY() < box.getY()) {
            box.setY(dp.getY());
         }
      } else {
         rdy = 1.6F;
         dx = box.getWidth() / 2.0F + box.getWidth() * Math.abs(0.0F);
         dy = box.getHeight() / 2.0F + box.getHeight() * Math.abs(1.6F);
         if(dp.isEmpty()) {
            rdx = 0.0F;
         } else {
            dx = box.getWidth() / 2.0F + Math.abs(dp.getX() - origin.getX());
            dy = box.getHeight() / 2.0F + Math.abs(dp.getY() - origin.getY());
            rdx = (dx - box.getWidth() / 2.0F) / box.getWidth();
            if(dp.getX() < origin.getX()) {
               rdx = -rdx;
            }

            rdy = (dy - box.getHeight() / 2.0F) / box.getHeight();
            if(dp.getY() < origin.getY()) {
               rdy = -rdy;
            }

            if(dp.getX() < box.getX()) {
               box.setX(dp.getX());
            }

            if(dp.getY() < box.getY()) {
               box.setY(dp.getY());
            }
         }
      }

      // Tip within reach: a square-cornered rectangle of the enlarged box is returned, without
      // rounding or close().
      if(dx <= box.getWidth() && dy <= box.getHeight()) {
         path.addRect(box);
         return path;
      } else {
         // angle of the box diagonal and direction of the tail, in degrees
         float a1 = (float)(Math.atan(box.getWidth() / box.getHeight()) * 180.0D / 3.141592653589793D);
         float a2;
         // The quadrant choice for a2 matches the rectangular callout, so both shapes pick the
         // same edge for the same offsets.
         if(rdx > 0.0F && rdy > 0.0F) {
            a2 = (float)(Math.atan(dy / dx) * 180.0D / 3.141592653589793D);
         } else if(rdx <= 0.0F && rdy > 0.0F) {
            a2 = 180.0F - (float)(Math.atan(dy / dx) * 180.0D / 3.141592653589793D);
         } else if(rdx < 0.0F && rdy <= 0.0F) {
            a2 = 180.0F + (float)(Math.atan(dy / dx) * 180.0D / 3.141592653589793D);
         } else {
            a2 = 360.0F - (float)(Math.atan(dy / dx) * 180.0D / 3.141592653589793D);
         }

         // size of the rectangle that holds each rounded corner arc
         float cornerSize = Math.min(box.getWidth(), box.getHeight()) * 2.0F * 0.15F;
         // Example: an enlarged box of 141.42 x 70.71 gives cornerSize 21.21, an arc radius of
         // 10.61. a3 is the complement of the diagonal angle, separating the right-edge and
         // bottom-edge cases.
         float a3 = 90.0F - a1;
         float shiftX;
         float shiftY;
         // Tail on the right edge below the centre: after the top-right arc, lines run from the
         // base at 0.58 of the height to the tip and back to 0.83, and then the bottom-right arc
         // follows.
         if(a2 >= 0.0F && a2 <= a3) {
            Size2 size = new Size2(cornerSize, cornerSize);
            Rect corner = new Rect(box.getLocation(), size);
            corners[0] = new Point(box.getX() + box.getWidth(), box.getY() + box.getHeight() * 0.58F);
            corners[1] = new Point(box.getX() + dx, box.getY() + dy);
            corners[2] = new Point(box.getX() + box.getWidth(), box.getY() + box.getHeight() * 0.83F);
            path.addArc(corner, 180.0F, 90.0F);
            // The single corner Rect is repositioned before each arc, so the setX and setY order
            // must stay in step with the order in which the arcs are added.
            corner.setX(box.getMaxX() - cornerSize);
            path.addArc(corner, 270.0F, 90.0F);
            path.lineBetween(corners[0], corners[1]);
            path.lineBetween(corners[1], corners[2]);
            corner.setY(box.getMaxY() - cornerSize);
            path.addArc(corner, 0.0F, 90.0F);
            corner.setX(box.getMinX());
            path.addArc(corner, 90.0F, 90.0F);
         } else if(a2 >= a3 && a2 <= 90.0F) {
            // Tail on the bottom edge: the tail lines sit between the bottom-right and bottom-left
            // arcs, running from 0.83 of the width through the tip to 0.58, which follows the walk
            // from right to left.
            Size2 size = new Size2(cornerSize, cornerSize);
            Rect corner = new Rect(box.getLocation(), size);
            corners[0] = new Point(box.getX() + box.getWidth() * 0.83F, box.getY() + box.getHeight());
            corners[1] = new Point(box.getX() + dx, box.getY() + dy);
            corners[2] = new Point(box.getX() + box.getWidth() * 0.58F, box.getY() + box.getHeight());
            path.addArc(corner, 180.0F, 90.0F);
            corner.setX(box.getMaxX() - cornerSize);
            path.addArc(corner, 270.0F, 90.0F);
            corner.setY(box.getMaxY() - cornerSize);
            path.addArc(corner, 0.0F, 90.0F);
            path.lineBetween(corners[0], corners[1]);
            path.lineBetween(corners[1], corners[2]);
            corner.setX(box.getMinX());
            path.addArc(corner, 90.0F, 90.0F);
         } else if(a2 > 90.0F && a2 <= a1 + 90.0F) {
            // Tip left of the body: the box's x was set to the tip, so shiftX = dx - width moves
            // every arc and base point right and the rounded body keeps its place.
            if(dx > box.getWidth()) {
               Size2 size = new Size2(cornerSize, cornerSize);
               shiftX = dx - box.getWidth();
               Rect corner = new Rect(box.getLocation(), size);
               corners[0] = new Point(box.getWidth() * 0.42F + shiftX + box.getX(), box.getHeight() + box.getY());
               corners[1] = new Point(box.getX(), dy + box.getY());
               corners[2] = new Point(box.getWidth() * 0.17F + shiftX + box.getX(), box.getHeight() + box.getY());
               corner.setX(corner.getX() + shiftX);
               path.addArc(corner, 180.0F, 90.0F);
               corner.setX(box.getMaxX() - cornerSize + shiftX);
               path.addArc(corner, 270.0F, 90.0F);
               corner.setY(box.getMaxY() - cornerSize);
               path.addArc(corner, 0.0F, 90.0F);
               path.lineBetween(corners[0], corners[1]);
               path.lineBetween(corners[1], corners[2]);
               corner.setX(box.getMinX() + shiftX);
               path.addArc(corner, 90.0F, 90.0F);
            } else {
               // Tip within the body's width: no shift is needed, and the tip's x is width - dx
               // from the box's left edge.
               Size2 size = new Size2(cornerSize, cornerSize);
               Rect corner = new Rect(box.getLocation(), size);
               corners[0] = new Point(box.getWidth() * 0.42F + box.getX(), box.getHeight() + box.getY());
               corners[1] = new Point(box.getX() + box.getWidth() - dx, dy + box.getY());
               corners[2] = new Point(box.getWidth() * 0.17F + box.getX(), box.getHeight() + box.getY());
               path.addArc(corner, 180.0F, 90.0F);
               corner.setX(box.getMaxX() - cornerSize);
               path.addArc(corner, 270.0F, 90.0F);
               corner.setY(box.getMaxY() - cornerSize);
               path.addArc(corner, 0.0F, 90.0F);
               path.lineBetween(corners[0], corners[1]);
               path.lineBetween(corners[1], corners[2]);
               corner.setX(box.getMinX());
               path.addArc(corner, 90.0F, 90.0F);
            }
         } else if(a2 >= a1 + 90.0F && a2 <= 180.0F) {
            // Tail on the left edge below the centre: all four arcs are shifted by shiftX, and the
            // tail lines come last, from 0.83 of the height through the tip at the box's x to
            // 0.58.
            Size2 size = new Size2(cornerSize, cornerSize);
            Rect corner = new Rect(box.getLocation(), size);
            shiftX = dx - box.getWidth();
            corners[0] = new Point(box.getX() + shiftX, box.getHeight() * 0.83F + box.getY());
            corners[1] = new Point(box.getX(), dy + box.getY());
            corners[2] = new Point(box.getX() + shiftX, box.getHeight() * 0.58F + box.getY());
            corner.setX(corner.getX() + shiftX);
            path.addArc(corner, 180.0F, 90.0F);
            corner.setX(box.getMaxX() - cornerSize + shiftX);
            path.addArc(corner, 270.0F, 90.0F);
            corner.setY(box.getMaxY() - cornerSize);
            path.addArc(corner, 0.0F, 90.0F);
            corner.setX(box.getMinX() + shiftX);
            path.addArc(corner, 90.0F, 90.0F);
            path.lineBetween(corners[0], corners[1]);
            path.lineBetween(corners[1], corners[2]);
         } else if(a2 > 180.0F && a2 <= a3 + 180.0F) {
            // Tail on the left edge above the centre. When dy exceeds the height, the tip also set
            // the box's y, so arcs and base points move down by shiftY and the tip is the box
            // origin.
            if(dy > box.getHeight()) {
               Size2 size = new Size2(cornerSize, cornerSize);
               Rect corner = new Rect(box.getLocation(), size);
               shiftX = dx - box.getWidth();
               shiftY = dy - box.getHeight();
               corners[0] = new Point(box.getX() + shiftX, box.getHeight() * 0.42F + shiftY + box.getY());
               corners[1] = new Point(box.getX(), box.getY());
               corners[2] = new Point(box.getX() + shiftX, box.getHeight() * 0.17F + shiftY + box.getY());
               corner.setX(corner.getX() + shiftX);
               corner.setY(corner.getY() + shiftY);
               path.addArc(corner, 180.0F, 90.0F);
               corner.setX(box.getMaxX() - cornerSize + shiftX);
               path.addArc(corner, 270.0F, 90.0F);
               corner.setY(box.getMaxY() - cornerSize + shiftY);
               path.addArc(corner, 0.0F, 90.0F);
               corner.setX(box.getMinX() + shiftX);
               path.addArc(corner, 90.0F, 90.0F);
               path.lineBetween(corners[0], corners[1]);
               path.lineBetween(corners[1], corners[2]);
            } else {
               Size2 size = new Size2(cornerSize, cornerSize);
               Rect corner = new Rect(box.getLocation(), size);
               shiftX = dx - box.getWidth();
               corners[0] = new Point(box.getX() + shiftX, box.getHeight() * 0.42F + box.getY());
               corners[1] = new Point(box.getX(), box.getHeight() - dy + box.getY());
               corners[2] = new Point(box.getX() + shiftX, box.getHeight() * 0.17F + box.getY());
               corner.setX(corner.getX() + shiftX);
               path.addArc(corner, 180.0F, 90.0F);
               corner.setX(box.getMaxX() - cornerSize + shiftX);
               path.addArc(corner, 270.0F, 90.0F);
               corner.setY(box.getMaxY() - cornerSize);
               path.addArc(corner, 0.0F, 90.0F);
               corner.setX(box.getMinX() + shiftX);
               path.addArc(corner, 90.0F, 90.0F);
               path.lineBetween(corners[0], corners[1]);
               path.lineBetween(corners[1], corners[2]);
            }
         } else if(a2 >= a3 + 180.0F && a2 <= 270.0F) {
            // Tail on the top edge left of the centre: the tail lines follow the top-left arc,
            // running from 0.17 of the width through the tip and back to 0.42.
            if(dx > box.getWidth()) {
               Size2 size = new Size2(cornerSize, cornerSize);
               Rect corner = new Rect(box.getLocation(), size);
               shiftX = dx - box.getWidth();
               shiftY = dy - box.getHeight();
               corners[0] = new Point(box.getWidth() * 0.17F + shiftX + box.getX(), box.getY() + shiftY);
               corners[1] = new Point(box.getX(), box.getY());
               corners[2] = new Point(box.getWidth() * 0.42F + shiftX + box.getX(), box.getY() + shiftY);
               corner.setX(corner.getX() + shiftX);
               corner.setY(corner.getY() + shiftY);
               path.addArc(corner, 180.0F, 90.0F);
               path.lineBetween(corners[0], corners[1]);
               path.lineBetween(corners[1], corners[2]);
               corner.setX(box.getMaxX() - cornerSize + shiftX);
               path.addArc(corner, 270.0F, 90.0F);
               corner.setY(box.getMaxY() - cornerSize + shiftY);
               path.addArc(corner, 0.0F, 90.0F);
               corner.setX(box.getMinX() + shiftX);
               path.addArc(corner, 90.0F, 90.0F);
            } else {
               Size2 size = new Size2(cornerSize, cornerSize);
               Rect corner = new Rect(box.getLocation(), size);
               // Only the vertical shift applies here; the tip's x is width - dx from the box's
               // left edge.
               shiftY = dy - box.getHeight();
               corners[0] = new Point(box.getWidth() * 0.17F + box.getX(), box.getY() + shiftY);
               corners[1] = new Point(box.getX() + box.getWidth() - dx, box.getY());
               corners[2] = new Point(box.getWidth() * 0.42F + box.getX(), box.getY() + shiftY);
               corner.setY(corner.getY() + shiftY);
               path.addArc(corner, 180.0F, 90.0F);
               path.lineBetween(corners[0], corners[1]);
               path.lineBetween(corners[1], corners[2]);
               corner.setX(box.getMaxX() - cornerSize);
               path.addArc(corner, 270.0F, 90.0F);
               corner.setY(box.getMaxY() - cornerSize + shiftY);
               path.addArc(corner, 0.0F, 90.0F);
               corner.setX(box.getMinX());
               path.addArc(corner, 90.0F, 90.0F);
            }
         } else if(a2 > 270.0F && a2 <= a1 + 270.0F) {
            // Tail on the top edge right of the centre, between 0.58 and 0.83 of the width, with
            // the arcs moved down by shiftY under the tip.
            Size2 size = new Size2(cornerSize, cornerSize);
            Rect corner = new Rect(box.getLocation(), size);
            shiftY = dy - box.getHeight();
            corners[0] = new Point(box.getWidth() * 0.58F + box.getX(), box.getY() + shiftY);
            corners[1] = new Point(box.getX() + dx, box.getY());
            corners[2] = new Point(box.getWidth() * 0.83F + box.getX(), box.getY() + shiftY);
            corner.setY(corner.getY() + shiftY);
            path.addArc(corner, 180.0F, 90.0F);
            path.lineBetween(corners[0], corners[1]);
            path.lineBetween(corners[1], corners[2]);
            corner.setX(box.getMaxX() - cornerSize);
            path.addArc(corner, 270.0F, 90.0F);
            corner.setY(box.getMaxY() - cornerSize + shiftY);
            path.addArc(corner, 0.0F, 90.0F);
            corner.setX(box.getMinX());
            path.addArc(corner, 90.0F, 90.0F);
         } else if(a2 >= a1 + 270.0F && a2 <= 360.0F) {
            // Tail on the right edge above the centre: lines are inserted after the top-right arc,
            // from 0.17 of the height through the tip to 0.42, shifted down by shiftY when dy
            // exceeds the height.
            if(dy > box.getHeight()) {
               Size2 size = new Size2(cornerSize, cornerSize);
               Rect corner = new Rect(box.getLocation(), size);
               box.getWidth();
               shiftY = dy - box.getHeight();
               corners[0] = new Point(box.getWidth() + box.getX(), box.getHeight() * 0.17F + shiftY + box.getY());
               corners[1] = new Point(box.getX() + dx, box.getY());
               corners[2] = new Point(box.getWidth() + box.getX(), box.getHeight() * 0.42F + shiftY + box.getY());
               corner.setY(corner.getY() + shiftY);
               path.addArc(corner, 180.0F, 90.0F);
               corner.setX(box.getMaxX() - cornerSize);
               path.addArc(corner, 270.0F, 90.0F);
               path.lineBetween(corners[0], corners[1]);
               path.lineBetween(corners[1], corners[2]);
               corner.setY(box.getMaxY() - cornerSize + shiftY);
               path.addArc(corner, 0.0F, 90.0F);
               corner.setX(box.getMinX());
               path.addArc(corner, 90.0F, 90.0F);
            } else {
               Size2 size = new Size2(cornerSize, cornerSize);
               Rect corner = new Rect(box.getLocation(), size);
               box.getWidth();
               corners[0] = new Point(box.getWidth() + box.getX(), box.getHeight() * 0.17F + box.getY());
               corners[1] = new Point(box.getX() + dx, box.getY() + box.getHeight() - dy);
               corners[2] = new Point(box.getWidth() + box.getX(), box.getHeight() * 0.42F + box.getY());
               path.addArc(corner, 180.0F, 90.0F);
               corner.setX(box.getMaxX() - cornerSize);
               path.addArc(corner, 270.0F, 90.0F);
               path.lineBetween(corners[0], corners[1]);
               path.lineBetween(corners[1], corners[2]);
               corner.setY(box.getMaxY() - cornerSize);
               path.addArc(corner, 0.0F, 90.0F);
               corner.setX(box.getMinX());
               path.addArc(corner, 90.0F, 90.0F);
            }
         }

         // Closing joins the last segment, either the bottom-left arc or the trailing tail line in
         // the left-edge cases, back to the start.
         path.close();
         return path;
      }
   }

   /**
    * Ellipse with a wedge tail: offsets are worked out as in the other callouts, but the tailed
    * outline comes from evaluating a LayerData geometry description rather than from direct point
    * arithmetic.
    */
   private PathBuilder wedgeEllipseCallout() {
      Rect box = this.squareAround(MathUtil3.normalized(this.bounds));
      Point origin = Point.create();
      origin.setX(box.getX() + box.getWidth() / 2.0F);
      origin.setY(box.getY() + box.getHeight() / 2.0F);
      Point dp = this.context.handlePoint;
      float rdx;
      float rdy;
      float dx;
      float dy;
      // Unlike the other two callouts, this branch leaves the handle point untouched, and no
      // branch here moves the box.
      if(this.context.getAdjustValues().getCount() == ShapeTypes.getAdjustCount(this.context.getShapeType())) {
         rdx = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(0).getValue()));
         rdy = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(1).getValue()));
         dx = box.getWidth() / 2.0F + box.getWidth() * Math.abs(rdx);
         dy = box.getHeight() / 2.0F + box.getHeight() * Math.abs(rdy);
      } else {
         // Default offsets are -0.20833 of the width and 0.625 of the height, giving dx about
         // 0.708 and dy 1.125 of the box size; a non-empty handle point replaces them with its
         // measured offsets.
         rdx = NumberParser.toFloat(Float.valueOf(-20833.0F / (float)100000));
         rdy = NumberParser.toFloat(Float.valueOf(62500.0F / (float)100000));
         dx = box.getWidth() / 2.0F + box.getWidth() * Math.abs(rdx);
         dy = box.getHeight() / 2.0F + box.getHeight() * Math.abs(rdy);
         if(!dp.isEmpty()) {
            dx = box.getWidth() / 2.0F + Math.abs(dp.getX() - origin.getX());
            dy = box.getHeight() / 2.0F + Math.abs(dp.getY() - origin.getY());
            rdx = (dx - box.getWidth() / 2.0F) / box.getWidth();
            if(dp.getX() < origin.getX()) {
               rdx = -rdx;
            }

            rdy = (dy - box.getHeight() / 2.0F) / box.getHeight();
            if(dp.getY() < origin.getY()) {
               rdy = -rdy;
            }
         }
      }

      // Turns the fractions back into rounded integers in hundred-thousandths: -0.20833 becomes
      // -20833 and 0.625 becomes 62500.
      long adj1 = NumberParser.round(rdx * 100000.0F);
      long adj2 = NumberParser.round(rdy * 100000.0F);
      // Tip within reach: a plain ellipse filling the enlarged box, built on a new Rect with the
      // same coordinates.
      if(dx <= box.getWidth() && dy <= box.getHeight()) {
         PathBuilder path = new PathBuilder();
         path.addOval(new Rect(box.getX(), box.getY(), box.getWidth(), box.getHeight()));
         return path;
      } else {
         // The two Edge entries carry the computed offsets; the rules, commands, handle, region
         // and links are fixed for this shape, so only adj1 and adj2 vary from label to label.
         Edge[] data = new Edge[]{new Edge("adj1", adj1), new Edge("adj2", adj2)};
         ShapeRule[] rules = new ShapeRule[]{new ShapeRule("dxPos", (byte)0, -27273042329602L, 27273042316901L, 100000L, false), new ShapeRule("dyPos", (byte)0, -27273042329603L, 27273042316902L, 100000L, false), new ShapeRule("xPos", (byte)1, -27273042329606L, -27273042329612L, 0L, false), new ShapeRule("yPos", (byte)1, -27273042329607L, -27273042329613L, 0L, false), new ShapeRule("sdx", (byte)0, -27273042329612L, -27273042329603L, 1L, false), new ShapeRule("sdy", (byte)0, -27273042329613L, -27273042329602L, 1L, false), new ShapeRule("pang", (byte)5, -27273042329616L, -27273042329617L, 0L, false), new ShapeRule("stAng", (byte)1, -27273042329618L, 660000L, 0L, false), new ShapeRule("enAng", (byte)1, -27273042329618L, 0L, 660000L, false), new ShapeRule("dx1", (byte)7, -27273042329640L, -27273042329619L, 0L, false), new ShapeRule("dy1", (byte)13, -27273042329641L, -27273042329619L, 0L, false), new ShapeRule("x1", (byte)1, -27273042329606L, -27273042329621L, 0L, false), new ShapeRule("y1", (byte)1, -27273042329607L, -27273042329622L, 0L, false), new ShapeRule("dx2", (byte)7, -27273042329640L, -27273042329620L, 0L, false), new ShapeRule("dy2", (byte)13, -27273042329641L, -27273042329620L, 0L, false), new ShapeRule("x2", (byte)1, -27273042329606L, -27273042329625L, 0L, false), new ShapeRule("y2", (byte)1, -27273042329607L, -27273042329626L, 0L, false), new ShapeRule("stAng1", (byte)5, -27273042329621L, -27273042329622L, 0L, false), new ShapeRule("enAng1", (byte)5, -27273042329625L, -27273042329626L, 0L, false), new ShapeRule("swAng1", (byte)1, -27273042329630L, 0L, -27273042329629L, false), new ShapeRule("swAng2", (byte)1, -27273042329631L, 21600000L, 0L, false), new ShapeRule("swAng", (byte)3, -27273042329631L, -27273042329631L, -27273042329632L, false), new ShapeRule("idx", (byte)7, -27273042329640L, 2700000L, 0L, false), new ShapeRule("idy", (byte)13, -27273042329641L, 2700000L, 0L, false), new ShapeRule("il", (byte)1, -27273042329606L, 0L, -27273042329634L, false), new ShapeRule("ir", (byte)1, -27273042329606L, -27273042329634L, 0L, false), new ShapeRule("it", (byte)1, -27273042329607L, 0L, -27273042329635L, false), new ShapeRule("ib", (byte)1, -27273042329607L, -27273042329635L, 0L, false), new ShapeRule("wd2", (byte)0, -27273042329602L, 1L, 2L, true), new ShapeRule("hd2", (byte)0, -27273042329603L, 1L, 2L, true), new ShapeRule("3cd4", (byte)0, -27273042329601L, 3L, 4L, true), new ShapeRule("cd4", (byte)0, -27273042329601L, 1L, 4L, true)};
         ShapeEntry[] cmds = new ShapeEntry[]{new ShapeEntry(-27273042329606L, -27273042329609L, -27273042329642L), new ShapeEntry(-27273042329636L, -27273042329638L, -27273042329642L), new ShapeEntry(-27273042329636L, -27273042329639L, -27273042329643L), new ShapeEntry(-27273042329606L, -27273042329611L, -27273042329643L), new ShapeEntry(-27273042329637L, -27273042329639L, -27273042329643L), new ShapeEntry(-27273042329610L, -27273042329607L, 0L), new ShapeEntry(-27273042329637L, -27273042329638L, -27273042329642L), new ShapeEntry(-27273042329614L, -27273042329615L, -27273042329618L)};
         AdjustHandle[] guides = new AdjustHandle[]{new AdjustHandle(false, 27273042316901L, -2147483647L, 2147483647L, 27273042316902L, -2147483647L, 2147483647L, -27273042329614L, -27273042329615L)};
         Region[] area = new Region[]{new Region(new byte[]{1, 2, 3, 0}, new long[]{-27273042329614L, -27273042329615L, -27273042329623L, -27273042329624L, -27273042329640L, -27273042329641L, -27273042329629L, -27273042329633L}, 0L, 0L, (byte)1, true, true)};
         Link left = new Link(-27273042329636L, -27273042329638L);
         Link right = new Link(-27273042329637L, -27273042329639L);
         LayerData ld = new LayerData(data, rules, cmds, guides, area, left, right);
         ld.setMode(0);
         // The description is evaluated over the enlarged box and may yield several region paths;
         // only the first is used, and null is returned when none come back, which paint() treats
         // as nothing to draw.
         PathBuilder[] paths = ld.buildRegions(box.getX(), box.getY(), box.getWidth(), box.getHeight());
         if(paths.length > 0) {
            return paths[0];
         } else {
            return null;
         }
      }
   }

   /**
    * Draws a rectangle and one leader line from (bw, bh) to (tx, ty), both measured from the box's
    * top-left corner; unlike the path builders, it fills and strokes on the canvas itself.
    */
   private void paintBottomBevel() {
      Rect box = MathUtil3.normalized(this.bounds);
      float x = box.getX();
      float y = box.getY();
      float w = box.getWidth();
      float h = box.getHeight();
      float bw;
      float bh;
      float ty;
      float tx;
      Point dp = this.context.handlePoint;
      // Adjust values are fractions of height or width: 0 gives bh, 1 bw, 2 ty, 3 tx. The checks
      // below lower x and y to the smallest of the box origin and the two line ends.
      if(this.context.getAdjustValues().getCount() == ShapeTypes.getAdjustCount(this.context.getShapeType())) {
         bh = h * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(0).getValue()));
         bw = w * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(1).getValue()));
         ty = h * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(2).getValue()));
         tx = w * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(3).getValue()));
         if(box.getX() + bw < x) {
            x = box.getX() + bw;
         }

         if(box.getX() + tx < x) {
            x = box.getX() + tx;
         }

         if(box.getY() + bh < y) {
            y = box.getY() + bh;
         }

         if(box.getY() + ty < y) {
            y = box.getY() + ty;
         }
      } else {
         // Defaults put the line's start slightly left of the box at 0.1875 of the height, and its
         // end further left at 1.125 of the height; a non-empty handle point replaces only the
         // end.
         bh = 0.1875F * h;
         bw = -0.08333F * w;
         ty = 1.125F * h;
         tx = -0.38333F * w;
         if(!dp.isEmpty()) {
            ty = dp.getY() - box.getY();
            tx = dp.getX() - box.getX();
            if(box.getX() + bw < x) {
               x = box.getX() + bw;
            }

            if(box.getX() + tx < x) {
               x = box.getX() + tx;
            }

            if(box.getY() + bh < y) {
               y = box.getY() + bh;
            }

            if(box.getY() + ty < y) {
               y = box.getY() + ty;
            }
         }
      }

      // xa, xb and ya, yb are the smaller and larger line ends on each axis; a negative smaller
      // end becomes the shift dx or dy that moves everything right or down.
      float xa = bw > tx?tx:bw;
      float xb = bw < tx?tx:bw;
      float ya = bh > ty?ty:bh;
      float yb = bh < ty?ty:bh;
      float dx = 0.0F;
      float dy = 0.0F;
      if(xa < 0.0F) {
         dx = -xa;
      }

      int cmpX = xb > w ? 1 : xb == w ? 0 : -1;
      int cmpY = yb > h ? 1 : yb == h ? 0 : -1;
      if(ya < 0.0F) {
         dy = -ya;
      }

      // When x and y were lowered, the shift cancels that and the rectangle lands on the box. With
      // defaults and an empty handle, x stays at the box, so everything moves: a 100 x 40 box at
      // (0, 0) gives dx 38.333, the rectangle at x 38.333, and the line from (30, 7.5) to (0, 45).
      PathBuilder pb = new PathBuilder();
      pb.addRect(new Rect(x + dx, y + dy, w, h));
      // The fill geometry comes from the label style's text body for this rectangle path, so the
      // fill follows the rectangle and not the leader.
      ClipPainter fill = this.context.getStyle().getTextBody().createFillGeometry(pb);
      this.renderer.fill(fill, pb);
      // After filling, the same builder gets the line as a new figure, the border pen strokes that
      // builder, and release comes only after both calls.
      pb.newFigure();
      pb.addLine(bw + x + dx, bh + y + dy, x + tx + dx, y + ty + dy);
      Brush line = this.context.getStyle().getBorderArea().getPen();
      this.renderer.stroke(line, pb);
      pb.release();
   }

   /**
    * Draws a rectangle and a two-segment leader from (bw, bh) through (tx, ty) to (ar, ab), all
    * relative to the box's top-left corner.
    */
   private void paintRightBevel() {
      Rect box = MathUtil3.normalized(this.bounds);
      float x = box.getX();
      float y = box.getY();
      float w = box.getWidth();
      float h = box.getHeight();
      float bw;
      float bh;
      float ty;
      float tx;
      float ar;
      float ab;
      Point dp = this.context.handlePoint;
      // Adjust mapping: 0 gives bh, 1 bw, 2 ty, 3 tx, 4 ab, 5 ar, with heights from even indexes
      // and widths from odd ones. x and y then drop to the smallest of the box origin and the
      // three points.
      if(this.context.getAdjustValues().getCount() == ShapeTypes.getAdjustCount(this.context.getShapeType())) {
         ar = w * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(5).getValue()));
         ab = h * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(4).getValue()));
         bw = w * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(1).getValue()));
         bh = h * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(0).getValue()));
         tx = w * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(3).getValue()));
         ty = h * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(2).getValue()));
         if(box.getX() + ar < x) {
            x = box.getX() + ar;
         }

         if(box.getX() + bw < x) {
            x = box.getX() + bw;
         }

         if(box.getX() + tx < x) {
            x = box.getX() + tx;
         }

         if(box.getY() + ab < y) {
            y = box.getY() + ab;
         }

         if(box.getY() + bh < y) {
            y = box.getY() + bh;
         }

         if(box.getY() + ty < y) {
            y = box.getY() + ty;
         }
      } else {
         // Defaults put all three points left of the box, the bend at the same height as the start
         // since ty equals bh, and the end at 1.125 of the height; a non-empty handle point
         // replaces only (ar, ab).
         ar = -0.46667F * w;
         ab = 1.125F * h;
         bw = -0.08333F * w;
         bh = 0.1875F * h;
         tx = -0.16667F * w;
         ty = bh;
         if(!dp.isEmpty()) {
            ab = dp.getY() - box.getY();
            ar = dp.getX() - box.getX();
            if(box.getX() + ar < x) {
               x = box.getX() + ar;
            }

            if(box.getX() + bw < x) {
               x = box.getX() + bw;
            }

            if(box.getX() + tx < x) {
               x = box.getX() + tx;
            }

            if(box.getY() + ab < y) {
               y = box.getY() + ab;
            }

            if(box.getY() + bh < y) {
               y = box.getY() + bh;
            }

            // ty equals bh in this branch, so testing bh covers the bend point too.
            if(box.getY() + bh < y) {
               y = box.getY() + bh;
            }
         }
      }

      // The nested ternaries take the minimum and maximum of tx, ar and bw on x, and of ty, ab and
      // bh on y; a negative minimum becomes the shift.
      float xa = tx > (ar > bw?bw:ar)?(ar > bw?bw:ar):tx;
      float xb = tx < (ar < bw?bw:ar)?(ar < bw?bw:ar):tx;
      float ya = ty > (ab > bh?bh:ab)?(ab > bh?bh:ab):ty;
      float yb = ty < (ab < bh?bh:ab)?(ab < bh?bh:ab):ty;
      float dx = 0.0F;
      float dy = 0.0F;
      if(xa < 0.0F) {
         dx = -xa;
      }

      int cmpX = xb > w ? 1 : xb == w ? 0 : -1;
      int cmpY = yb > h ? 1 : yb == h ? 0 : -1;
      if(ya < 0.0F) {
         dy = -ya;
      }

      PathBuilder pb = new PathBuilder();
      pb.addRect(new Rect(x + dx, y + dy, w, h));
      ClipPainter fill = this.context.getStyle().getTextBody().createFillGeometry(pb);
      this.renderer.fill(fill, pb);
      pb.newFigure();
      // Example: a 100 x 40 box at (0, 0) with defaults and an empty handle has smallest x ar
      // -46.667, so dx is 46.667 and the leader runs (38.333, 7.5), (30, 7.5), (0, 45).
      float midX = tx + x + dx;
      float midY = ty + y + dy;
      // Both segments share midX and midY, so they meet at the bend.
      pb.addLine(bw + x + dx, bh + y + dy, midX, midY);
      pb.addLine(midX, midY, x + ar + dx, y + ab + dy);
      Brush line = this.context.getStyle().getBorderArea().getPen();
      this.renderer.stroke(line, pb);
      pb.release();
   }

   /**
    * Draws a rectangle, a leader from (bw, bh) to (tx, ty), and a vertical bar at the leader
    * start's x spanning the rectangle's height.
    */
   private void paintTopBevel() {
      Rect box = MathUtil3.normalized(this.bounds);
      float x = box.getX();
      float y = box.getY();
      float w = box.getWidth();
      float h = box.getHeight();
      float bw;
      float bh;
      float ty;
      float tx;
      Point dp = this.context.handlePoint;
      if(this.context.getAdjustValues().getCount() == ShapeTypes.getAdjustCount(this.context.getShapeType())) {
         NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(1).getValue()));
         NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(0).getValue()));
         // The end (tx, ty) comes from adjust 3 and 2, and the start (bw, bh) is the handle point
         // measured from the box's top-left corner.
         tx = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(3).getValue())) * w;
         ty = NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(2).getValue())) * h;
         bh = dp.getY() - box.getY();
         bw = dp.getX() - box.getX();
         if(box.getX() + bw < x) {
            x = box.getX() + bw;
         }

         if(box.getX() + tx < x) {
            x = box.getX() + tx;
         }

         if(box.getY() + bh < y) {
            y = box.getY() + bh;
         }

         if(box.getY() + ty < y) {
            y = box.getY() + ty;
         }
      } else {
         // Defaults match the bottom bevel: the start at -0.08333 of the width and 0.1875 of the
         // height, the end at -0.38333 and 1.125, with a non-empty handle point replacing the end.
         bw = -0.08333F * w;
         bh = h * 0.1875F;
         tx = -0.38333F * w;
         ty = 1.125F * h;
         if(!dp.isEmpty()) {
            ty = dp.getY() - box.getY();
            tx = dp.getX() - box.getX();
            if(box.getX() + bw < x) {
               x = box.getX() + bw;
            }

            if(box.getX() + tx < x) {
               x = box.getX() + tx;
            }

            if(box.getY() + bh < y) {
               y = box.getY() + bh;
            }

            if(box.getY() + ty < y) {
               y = box.getY() + ty;
            }
         }
      }

      float xa = bw > tx?tx:bw;
      float xb = bw < tx?tx:bw;
      float ya = bh > ty?ty:bh;
      float yb = bh < ty?ty:bh;
      float dx = 0.0F;
      float dy = 0.0F;
      if(xa < 0.0F) {
         dx = -xa;
      }

      int cmpX = xb > w ? 1 : xb == w ? 0 : -1;
      int cmpY = yb > h ? 1 : yb == h ? 0 : -1;
      if(ya < 0.0F) {
         dy = -ya;
      }

      // The rectangle is filled from its own builder, which is released before the leader is
      // built, so the stroke below receives only the leader and the bar.
      PathBuilder pb = new PathBuilder();
      float top = y + dy;
      pb.addRect(new Rect(x + dx, top, w, h));
      ClipPainter fill = this.context.getStyle().getTextBody().createFillGeometry(pb);
      this.renderer.fill(fill, pb);
      pb.release();
      PathBuilder pb1 = new PathBuilder();
      pb1.newFigure();
      float barX = bw + x + dx;
      pb1.addLine(barX, bh + y + dy, x + tx + dx, ty + y + dy);
      pb1.newFigure();
      // The bar shares the leader start's x and runs from the rectangle top to top + h; with the
      // bottom-bevel defaults on a 100 x 40 box at (0, 0), that is x 30 from 0 to 40.
      pb1.addLine(barX, top, barX, y + h + dy);
      Brush line = this.context.getStyle().getBorderArea().getPen();
      this.renderer.stroke(line, pb1);
      pb1.release();
   }

   /**
    * Combines the right bevel's three-point leader with the top bevel's bar: the rectangle is
    * filled on its own, then one builder strokes the leader from (ar, ab) back through (tx, ty) to
    * (bw, bh), and a vertical bar at bw.
    */
   private void paintLeftBevel() {
      Rect box = MathUtil3.normalized(this.bounds);
      float x = box.getX();
      float y = box.getY();
      float w = box.getWidth();
      float h = box.getHeight();
      float bw;
      float bh;
      float ty;
      float tx;
      float ar;
      float ab;
      Point dp = this.context.handlePoint;
      // Adjust indexes map as in the right bevel, and x and y drop to the smallest of the box
      // origin and the three points.
      if(this.context.getAdjustValues().getCount() == ShapeTypes.getAdjustCount(this.context.getShapeType())) {
         ar = w * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(5).getValue()));
         ab = h * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(4).getValue()));
         bw = w * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(1).getValue()));
         bh = h * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(0).getValue()));
         tx = w * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(3).getValue()));
         ty = h * NumberParser.toFloat(Double.valueOf(this.context.getAdjustValues().get(2).getValue()));
         if(box.getX() + ar < x) {
            x = box.getX() + ar;
         }

         if(box.getX() + bw < x) {
            x = box.getX() + bw;
         }

         if(box.getX() + tx < x) {
            x = box.getX() + tx;
         }

         if(box.getY() + ab < y) {
            y = box.getY() + ab;
         }

         if(box.getY() + bh < y) {
            y = box.getY() + bh;
         }

         if(box.getY() + ty < y) {
            y = box.getY() + ty;
         }
      } else {
         // The defaults equal the right bevel's, so ty equals bh, and a non-empty handle point
         // replaces only (ar, ab).
         ar = -0.46667F * w;
         ab = 1.125F * h;
         bw = -0.08333F * w;
         bh = 0.1875F * h;
         tx = -0.16667F * w;
         ty = bh;
         if(!dp.isEmpty()) {
            ab = dp.getY() - box.getY();
            ar = dp.getX() - box.getX();
            if(box.getX() + ar < x) {
               x = box.getX() + ar;
            }

            if(box.getX() + bw < x) {
               x = box.getX() + bw;
            }

            if(box.getX() + tx < x) {
               x = box.getX() + tx;
            }

            if(box.getY() + ab < y) {
               y = box.getY() + ab;
            }

            if(box.getY() + bh < y) {
               y = box.getY() + bh;
            }

            if(box.getY() + bh < y) {
               y = box.getY() + bh;
            }
         }
      }

      // Minimum and maximum over the three points on each axis, as in the right bevel; a negative
      // minimum gives the shift.
      float xa = tx > (ar > bw?bw:ar)?(ar > bw?bw:ar):tx;
      float xb = tx < (ar < bw?bw:ar)?(ar < bw?bw:ar):tx;
      float ya = ty > (ab > bh?bh:ab)?(ab > bh?bh:ab):ty;
      float yb = ty < (ab < bh?bh:ab)?(ab < bh?bh:ab):ty;
      float dx = 0.0F;
      float dy = 0.0F;
      if(xa < 0.0F) {
         dx = -xa;
      }

      if(ya < 0.0F) {
         dy = -ya;
      }

      int cmpX = xb > w ? 1 : xb == w ? 0 : -1;
      int cmpY = yb > h ? 1 : yb == h ? 0 : -1;
      PathBuilder pb = new PathBuilder();
      new Rect();
      // top is shared by the rectangle and the bar, so the bar spans exactly the filled height.
      float top = y + dy;
      pb.addRect(new Rect(x + dx, top, w, h));
      ClipPainter fill = this.context.getStyle().getTextBody().createFillGeometry(pb);
      this.renderer.fill(fill, pb);
      pb.release();
      PathBuilder pb1 = new PathBuilder();
      pb1.newFigure();
      // Example: a 100 x 40 box at (0, 0) with defaults and an empty handle gives a shift of
      // 46.667, a leader from (0, 45) to (30, 7.5) to (38.333, 7.5), and a bar at x 38.333 from 0
      // to 40.
      float midX = tx + x + dx;
      float midY = ty + y + dy;
      pb1.addLine(ar + x + dx, ab + y + dy, midX, midY);
      float barX = x + bw + dx;
      pb1.addLine(midX, midY, barX, y + bh + dy);
      pb1.newFigure();
      pb1.addLine(barX, top, barX, h + top);
      Brush line = this.context.getStyle().getBorderArea().getPen();
      this.renderer.stroke(line, pb1);
      pb1.release();
   }

   /**
    * Builds a path first, then draws it and any bevel inside one saved canvas state.
    */
   void paint() {
      PathBuilder path;
      // Types 1 to 9 map to path builders; any other type leaves path null, so the fill-and-stroke
      // block below is skipped for it.
      switch(this.context.getShapeType()) {
      case 1:
         path = this.roundRectPath();
         break;
      case 2:
         path = this.rectPath();
         break;
      case 3:
         path = this.rightArrowPath();
         break;
      case 4:
         path = this.upArrowPath();
         break;
      case 5:
         path = this.leftArrowPath();
         break;
      case 6:
         path = this.downArrowPath();
         break;
      case 7:
         path = this.wedgeRectCallout();
         break;
      case 8:
         path = this.wedgeRoundRectCallout();
         break;
      case 9:
         path = this.wedgeEllipseCallout();
         break;
      default:
         path = null;
      }

      // The path is built before the state is saved, and the saved state and hint then cover both
      // the path drawing and any bevel drawing.
      GraphicsState state = this.renderer.saveState();
      // The same hint value is set for every shape type before anything is drawn.
      int fillHint = 4;
      this.renderer.setHint(fillHint);
      // A null path comes from a type outside 1 to 9, or from the ellipse callout when its
      // geometry yields no regions.
      if(path != null) {
         ClipPainter clip = this.context.getStyle().getTextBody().createFillGeometry(path);
         // Fill runs before stroke so the border pen is drawn over the fill, and the path is
         // released only after both have used it.
         this.renderer.fill(clip, path);
         Brush fill = this.context.getStyle().getBorderArea().getPen();
         this.renderer.stroke(fill, path);
         path.release();
      }

      // callout bevels draw their own paths
      switch(this.context.getShapeType()) {
      case 10:
         this.paintBottomBevel();
         break;
      case 11:
         this.paintRightBevel();
         break;
      case 12:
         this.paintTopBevel();
         break;
      case 13:
         this.paintLeftBevel();
         break;
      default:
         break;
      }

      // Restores the state saved above, so the hint set here does not outlast this paint.
      this.renderer.restoreState(state);
   }
}
