/*
 * Draws an element as an oval crossed by two lines, with an optional fill clip, inside a saved
 * graphics state that is restored at the end. drawElement builds a rectangle from the initial
 * position and content size, takes the brush from the sizer and the fill from the event handler,
 * then updates bounds. drawLabel adjusts the label box through BoundsAdjuster before the base
 * class draws it.
 */
package app.chart;

import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class ArcCornerShape extends ElementRenderer
{
   ArcCornerShape(Canvas cv, float originX, float originY, PageLayoutOptions seg)
   {
      super(cv, originX, originY, seg);
   }

   @Override
   void drawElement()
   {
      // The state is restored only after updateBounds, so the mode and any clip set here do not
      // carry over into later drawing.
      GraphicsState gstate = canvas.save();

      canvas.setMode(4, true);

      float tx = initialX;
      float ty = initialY;
      float tw = element.getContentRect().getWidth();
      float th = element.getContentRect().getHeight();
      Rect r = new Rect(tx, ty, tw, th);
      Brush painter = TextLayoutUtil.createBrush(element.getSizer());
      PathBuilder path = new PathBuilder();
      path.begin(r);
      ClipPainter clip = TextLayoutUtil.createFillPaint(element.getEventHandler(), path);

      if (!element.getEventHandler().isVisible())
      {
         canvas.applyClip(clip, r);
      }

      if (element.getSizer().isVisible() == false)
      {
         canvas.drawOval(painter, tx, ty, tw, th);

         // Each endpoint is the centre plus half-width times the cosine and minus half-height
         // times the sine, so both ends lie on the oval's ellipse. The second line uses a
         // different pair of angles, so the two lines cross.
         canvas.drawLine(painter,
                 tx + (tw / 2) + (float) ((tw / 2) * Math.cos(AngleMath.toRadians(45))),
                 ty + (th / 2) - (float) ((th / 2) * Math.sin(AngleMath.toRadians(45))),
                 tx + (tw / 2) + (float) ((tw / 2) * Math.cos(AngleMath.toRadians(225))),
                 ty + (th / 2) - (float) ((th / 2) * Math.sin(AngleMath.toRadians(225))));
         canvas.drawLine(painter,
                 tx + (tw / 2) + (float) ((tw / 2) * Math.cos(AngleMath.toRadians(135))),
                 ty + (th / 2) - (float) ((th / 2) * Math.sin(AngleMath.toRadians(135))),
                 tx + (tw / 2) + (float) ((tw / 2) * Math.cos(AngleMath.toRadians(315))),
                 ty + (th / 2) - (float) ((th / 2) * Math.sin(AngleMath.toRadians(315))));
      }

      super.updateBounds();

      canvas.restore(gstate);
   }

   @Override
   void drawLabel(Rect originalBox)
   {
      Rect r = BoundsAdjuster.adjust(originalBox);

      super.drawLabel(r);
   }
}
