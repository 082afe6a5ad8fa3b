/*
 * Renders a shape whose outline comes from a fixed table of rules driven by one adjust value,
 * optionally mirrored. The constructor picks a mirror from element.columnSpan and applies it to
 * the canvas, so drawElement later draws in the mirrored space. clampToBox shrinks a box to the
 * square inscribed in the element's ellipse before passing it to the base class. drawElement
 * builds the regions for the element box, fills and outlines each one, updates bounds and restores
 * the saved graphics state.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class FlippedShape extends ElementRenderer
{
   /**
    * The base constructor runs first, so element and canvas are already set when the switch reads
    * them.
    */
   FlippedShape(Canvas argCanvas, float argX, float argY, PageLayoutOptions argElement)
   {
      super(argCanvas, argX, argY, argElement);

      AffineTransform transform;
      // columnSpan selects the mirror: 1 leaves the canvas untouched, 2 to 4 each begin a
      // transform and apply one matrix, and any other value applies nothing. The offsets come from
      // the border bounds, so the mirrored drawing lands back inside the same box.
      switch (element.columnSpan)
      {
      case 1:
         return;
      case 2: // (Vertical flip)
         // Maps y to height - y and keeps x: with a border height of 80, y = 0 becomes 80 and y =
         // 80 becomes 0.
         transform = new AffineTransform(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, element.getBorderBounds().getHeight());
         canvas.beginTransform();
         canvas.transform(transform);
         return;
      case 3: // (Rotate 180)
         // Negates both axes and shifts by width and height, so in a 120 by 80 box (0, 0) goes to
         // (120, 80) and (120, 80) to (0, 0), a half turn about the box centre.
         transform = new AffineTransform(-1.0F, 0.0F, 0.0F, -1.0F, element.getBorderBounds().getWidth(), element.getBorderBounds().getHeight());
         canvas.beginTransform();
         canvas.transform(transform);
         return;
      case 4: // (Horizontal flip)
         // Maps x to width - x and keeps y, so with width 120 the left edge moves to 120.
         transform = new AffineTransform(-1.0F, 0.0F, 0.0F, 1.0F, element.getBorderBounds().getWidth(), 0.0F);
         canvas.beginTransform();
         canvas.transform(transform);
      }
   }

   /**
    * The constant is 0.5 - sqrt(2)/4, about 0.1464. With bounds 100 wide, each side moves in about
    * 14.64 and the width becomes 70.71, which is 100 divided by sqrt(2). The inset comes from the
    * element bounds, not from the size of the passed box, which is changed in place and then
    * clamped by the base class.
    */
   @Override
   Rect clampToBox(Rect argBBOrig)
   {
      // Inset to the square inscribed in the ellipse
      float constant = (0.5F - (float) Math.sqrt(2D) / 4.0F);
      float instepW = element.getBounds().getWidth() * constant;
      float instepH = element.getBounds().getHeight() * constant;

      argBBOrig.setX(argBBOrig.getX() + instepW);
      argBBOrig.setY(argBBOrig.getY() + instepH);
      argBBOrig.setWidth(argBBOrig.getWidth() - instepW * 2.0F);
      argBBOrig.setHeight(argBBOrig.getHeight() - instepH * 2.0F);

      return super.clampToBox(argBBOrig);
   }

   @Override
   void drawElement()
   {
      // The first style value, read as a whole number, becomes the adjust value; with no style
      // reference or no values, 100000 is used.
      long adjust = element.getStyleRef() != null && element.getStyleRef().values.size() > 0 ? NumberParser.parseLong(element.getStyleRef().values.get(0)) : 100000L;
      // The adjust value enters only through the "adj" edge; every other entry in these tables is
      // a constant, so buildRegions gets its other input from the box passed to it.
      LayerData flippedShape = new LayerData (
      new Edge[]
      {
         new Edge("adj", adjust)
      },
      new ShapeRule[]
      {
         new ShapeRule("a", (byte) 11, 0L, 27273042316901L, 200000L, false),
         new ShapeRule("r2", (byte) 14, 2L, 0L, 0L, false),
         new ShapeRule("tw", (byte) 0, -27273042329630L, -27273042329613L, 1L, false),
         new ShapeRule("th", (byte) 0, -27273042329631L, -27273042329613L, 1L, false),
         new ShapeRule("sw", (byte) 0, -27273042329614L, -27273042329612L, 100000L, false),
         new ShapeRule("sh", (byte) 0, -27273042329615L, -27273042329612L, 100000L, false),
         new ShapeRule("dx1", (byte) 7, -27273042329616L, 2700000L, 0L, false),
         new ShapeRule("dy1", (byte) 13, -27273042329617L, 2700000L, 0L, false),
         new ShapeRule("x1", (byte) 1, -27273042329606L, -27273042329618L, 0L, false),
         new ShapeRule("y1", (byte) 1, -27273042329607L, 0L, -27273042329619L, false),
         new ShapeRule("x2", (byte) 2, -27273042329606L, -27273042329620L, 2L, false),
         new ShapeRule("y2", (byte) 2, -27273042329607L, -27273042329621L, 2L, false),
         new ShapeRule("idx", (byte) 7, -27273042329630L, 2700000L, 0L, false),
         new ShapeRule("idy", (byte) 13, -27273042329631L, 2700000L, 0L, false),
         new ShapeRule("il", (byte) 1, -27273042329606L, 0L, -27273042329624L, false),
         new ShapeRule("ir", (byte) 1, -27273042329606L, -27273042329624L, 0L, false),
         new ShapeRule("it", (byte) 1, -27273042329607L, 0L, -27273042329625L, false),
         new ShapeRule("ib", (byte) 1, -27273042329607L, -27273042329625L, 0L, false),
         new ShapeRule("wd2", (byte) 0, -27273042329602L, 1L, 2L, true),
         new ShapeRule("hd2", (byte) 0, -27273042329603L, 1L, 2L, true),
         new ShapeRule("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
         new ShapeRule("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
         new ShapeRule("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true)
      },
      new ShapeEntry[]
      {
         new ShapeEntry(-27273042329610L,-27273042329607L,0L), new ShapeEntry(-27273042329627L,-27273042329629L,-27273042329632L),
         new ShapeEntry(-27273042329606L,-27273042329611L,-27273042329632L), new ShapeEntry(-27273042329626L,-27273042329629L,-27273042329632L),
         new ShapeEntry(-27273042329608L,-27273042329607L,-27273042329633L),
         new ShapeEntry(-27273042329626L,-27273042329628L,-27273042329634L), new ShapeEntry(-27273042329606L,-27273042329609L,-27273042329634L), new ShapeEntry(-27273042329620L,-27273042329621L,-27273042329634L)
      },
      new AdjustHandle[]
      {
         new AdjustHandle(false, 27273042316901L, 0L, 200000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329620L, -27273042329609L)
      },
      new Region[]
         {
         new Region(new byte[]
            {
            1, 3, 4, 4, 3, 3, 0
            },
            new long[]
            {
            -27273042329608L, -27273042329607L, -27273042329630L, -27273042329631L, -27273042329633L, -27273042329632L, -27273042329622L, -27273042329609L, -27273042329620L, -27273042329621L, -27273042329610L,
               -27273042329623L, -27273042329610L, -27273042329607L, -27273042329630L, -27273042329631L, 0L, -27273042329632L, -27273042329630L, -27273042329631L, -27273042329632L,
               -27273042329632L
            }, 0L, 0L, (byte) 1, true, true)
         },
         new Link(-27273042329626L, -27273042329628L),
         new Link(-27273042329627L, -27273042329629L));

      flippedShape.setMode(0);

      // The region box starts at initialX and initialY and takes its size from the element bounds,
      // not the border bounds used for the mirror.
      float imageLeft = initialX, imageTop = initialY, imageWidth = element.getBounds().getWidth(), imageHeight = element.getBounds().getHeight();
      Rect adapted = new Rect (imageLeft, imageTop, imageWidth, imageHeight);
      // The state is saved before option 4 is set, so both exits below can restore it.
      GraphicsState graphicsState = canvas.getState();

      canvas.setOption(4, true);

      ClipPainter fillPaintLnx;
      // The outline brush is made once and reused for every region.
      Brush outlineBrush = TextLayoutUtil.createBrush(element.getSizer());
      PathBuilder[] paths = flippedShape.buildRegions(adapted.getX(), adapted.getY(), adapted.getWidth(), adapted.getHeight());
      int regions = paths.length;

      // With no regions nothing is drawn and bounds are not updated; only the state is restored.
      if (regions == 0)
      {
         canvas.setState(graphicsState);
         return;
      }

      // Each region is filled and then outlined, so its outline sits on top of its own fill. The
      // fill is skipped when the event handler reports none, and the outline when the sizer does.
      for (int i = 0; i < regions; i++)
      {
         if (!element.getEventHandler().isNone())
         {
            fillPaintLnx = TextLayoutUtil.createFillPaint(element.getEventHandler(), paths[i]);
            canvas.fill(fillPaintLnx, paths[i]);
         }
         if (!element.getSizer().isNone())
            canvas.draw(outlineBrush, paths[i]);
      }
      // Bounds are updated after all regions are drawn and before the state is restored.
      super.updateBounds();

      canvas.setState(graphicsState);
   }
}
