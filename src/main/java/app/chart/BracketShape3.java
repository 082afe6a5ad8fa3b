/*
 * Draws a bracket made of two end arcs, two arcs meeting at a middle point, and straight runs
 * between them, clipped to a fill and stroked with the sizer's brush. Style values set the end-arc
 * depth and the middle point. columnSpan picks the facing: 3 or 4 give one orientation, 1 or 2 its
 * mirror, and any other value draws nothing but still updates bounds. Each branch builds the fill
 * path and the stroke from the same arcs and lines, and the state saved at the start is restored
 * after updateBounds.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class BracketShape3 extends ElementRenderer
{
   BracketShape3(Canvas cv, float originX, float originY, PageLayoutOptions seg)
   {
      super(cv, originX, originY, seg);
   }

   @Override
   void drawElement()
   {
      float tx = originX;
      float ty = originY;
      float tw = element.getContentRect().getWidth();
      float th = element.getContentRect().getHeight();

      GraphicsState gstate = canvas.save();
      canvas.setMode(4, true);

      Rect r = new Rect(originX, originY, tw, th);
      PathBuilder path = new PathBuilder();
      path.begin(r);
      ClipPainter clip = TextLayoutUtil.createFillPaint(element.getEventHandler(), path);
      Brush painter = TextLayoutUtil.createBrush(element.getSizer());
      // offset is the vertical radius of every arc, since each arc box is tw wide and 2 * offset
      // tall. uOffset is the distance from the top to the middle point where the two inner arcs
      // meet.
      float offset;
      float uOffset;

      // When present, the first style value sets the end-arc depth and the second, if given, sets
      // the middle point.
      if ((element.getStyleRef() != null) && (element.getStyleRef().values.size() > 0))
      {
         // With th 210 and a first value of 10000, offset comes to about 10. A value of 0 is
         // raised to 0.1 below so the arcs keep some height.
         offset = NumberParser.parse(element.getStyleRef().values.get(0)) * th / 209999.98F;

         if (offset == 0)
         {
            offset = 0.1F;
         }

         // Without a second value the middle point sits at half the height, which is 105 for th
         // 210.
         uOffset = (element.getStyleRef().values.size() > 1) ? NumberParser.parse(element.getStyleRef().values.get(1)) * th / 100000F : 3 * th / 6F;

         // A first value of 100000 or more falls back to the default depth th / 35. Otherwise the
         // two values are swapped when needed, so the end depth never exceeds the middle point.
         if (NumberParser.parse(element.getStyleRef().values.get(0)) >= 100000F)
         {
            offset = th / 35F;
         }
         else if (offset > uOffset)
         {
            float swap = offset;
            offset = uOffset;
            uOffset = swap;
         }
      }
      else
      {
         // With no style values, th 210 gives an end depth of 6 and a middle point at 105.
         offset = th / 35F;
         uOffset = 3 * th / 6F;
      }

      switch (element.columnSpan)
      {
      case 3:
      case 4:
         // The fill clip is applied only when the event handler reports not visible, and the
         // stroke is drawn only when the sizer reports not visible. The sizer's height shifts the
         // end points of the arcs and lines.
         if (element.getEventHandler().isVisible() == false)
         {
            PathBuilder pb = new PathBuilder();
            pb.addArc(tx - (tw / 2F), ty + element.getSizer().getHeight() / 2F, tw, offset * 2F, 270, 90);
            pb.addLine(tx + (tw / 2F), ty + offset + element.getSizer().getHeight() / 2F, tx + (tw / 2F), ty + uOffset - offset - element.getSizer().getHeight() / 2F);
            pb.addArc(tx + (tw / 2F), ty + uOffset - (offset * 2F) - element.getSizer().getHeight() / 2F, tw, offset * 2F, 180, -90);
            pb.addArc(tx + (tw / 2F), ty + uOffset - element.getSizer().getHeight() / 2F, tw, offset * 2F, 270, -90);
            pb.addLine(tx + (tw / 2F), ty + uOffset + offset - element.getSizer().getHeight() / 2F, tx + (tw / 2F), ty + th - offset - element.getSizer().getHeight() / 2F);
            pb.addArc(tx - (tw / 2F), ty + th - (offset * 2F) - element.getSizer().getHeight(), tw, offset * 2F, 0, 90);
            pb.close();
            canvas.applyClip(clip, pb);
         }

         if (element.getSizer().isVisible() == false)
         {
            canvas.drawArc(painter, tx - (tw / 2F), ty + element.getSizer().getHeight() / 2F, tw, offset * 2F, 270, 90);
            canvas.drawLine(painter, tx + (tw / 2F), ty + offset + element.getSizer().getHeight() / 2F, tx + (tw / 2F), ty + uOffset - offset - element.getSizer().getHeight() / 2F);
            canvas.drawArc(painter, tx + (tw / 2F), ty + uOffset - (offset * 2F) - element.getSizer().getHeight() / 2F, tw, offset * 2F, 180, -90);
            canvas.drawArc(painter, tx + (tw / 2F), ty + uOffset - element.getSizer().getHeight() / 2F, tw, offset * 2F, 270, -90);
            canvas.drawLine(painter, tx + (tw / 2F), ty + uOffset + offset - element.getSizer().getHeight() / 2F, tx + (tw / 2F), ty + th - offset - element.getSizer().getHeight() / 2F);
            canvas.drawArc(painter, tx - (tw / 2F), ty + th - (offset * 2F) - element.getSizer().getHeight(), tw, offset * 2F, 0, 90);
         }

         break;

      case 1:
      case 2:
         // Mirrors the case above. Here the end arcs' boxes start at tx + tw / 2 and the middle
         // arcs' boxes at tx - tw / 2, swapping the sides used when columnSpan is 3 or 4.
         if (element.getEventHandler().isVisible() == false)
         {
            PathBuilder pb = new PathBuilder();
            pb.addArc(tx + (tw / 2F), ty + element.getSizer().getHeight() / 2F, tw, offset * 2F, 270, -90);
            pb.addLine(tx + (tw / 2F), ty + offset, tx + (tw / 2F), ty + uOffset - offset);
            pb.addArc(tx - (tw / 2F), ty + uOffset - (offset * 2F), tw, offset * 2F, 0, 90);
            pb.addArc(tx - (tw / 2F), ty + uOffset, tw, offset * 2F, 270, 90);
            pb.addLine(tx + (tw / 2F), ty + uOffset + offset, tx + (tw / 2F), ty + th - offset - element.getSizer().getHeight() / 2F);
            pb.addArc(tx + (tw / 2F), ty + th - (offset * 2F) - element.getSizer().getHeight() / 2F, tw, offset * 2F, 180, -90);
            pb.close();
            canvas.applyClip(clip, pb);
         }

         if (element.getSizer().isVisible() == false)
         {
            canvas.drawArc(painter, tx + (tw / 2F), ty + element.getSizer().getHeight() / 2F, tw, offset * 2F, 270, -90);
            canvas.drawArc(painter, tx - (tw / 2F), ty + uOffset - (offset * 2F), tw, offset * 2F, 0, 90);
            canvas.drawArc(painter, tx - (tw / 2F), ty + uOffset, tw, offset * 2F, 270, 90);
            canvas.drawArc(painter, tx + (tw / 2F), ty + th - (offset * 2F) - element.getSizer().getHeight() / 2F, tw, offset * 2F, 180, -90);
            canvas.drawLine(painter, tx + (tw / 2F), ty + offset, tx + (tw / 2F), ty + uOffset - offset);
            canvas.drawLine(painter, tx + (tw / 2F), ty + uOffset + offset, tx + (tw / 2F), ty + th - offset - element.getSizer().getHeight() / 2F);
         }

         break;
      }

      super.updateBounds();

      canvas.restore(gstate);
   }
}
