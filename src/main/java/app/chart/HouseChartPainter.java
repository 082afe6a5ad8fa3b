/*
 * Draws a shape from fixed geometry on a 21600-unit square. The static block builds frame and
 * diamond points, flags, guide formulas and a full-frame bounds. paintAll combines them with the
 * element's adjustment values into a ChartModel2, and a ChartRenderer draws that model at the
 * element's position and size using colours and width from its helpers. The element's text is
 * painted afterwards. The canvas state is captured before drawing and restored at the end.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import java.util.ArrayList;
import java.util.Iterator;

class HouseChartPainter extends ShapeRenderer
{
   /**
    * Replaced as a whole in paintAll only when the element has pattern items; with none, the last
    * values set, or these defaults, are reused.
    */
   private int[] cuspOffsets = { -1800, 24300, -1800, 4050 };
   static ArcPoint[] framePoints;
   static int[] frameFlags;

   static ArcPoint[] diamondPoints;
   static GuideFormula[] glyphSpecs;
   static ChartBounds[] fullFrame;

   static
   {
      fullFrame = new ChartBounds[] { new ChartBounds(0,0,21600,21600) };

      framePoints = new ArcPoint[7];
      frameFlags = new int[] { 4, 24576, 32784, 1, 43520, 32768 };
      diamondPoints = new ArcPoint[5];
      // The first five points trace the square's corners and return to the origin.
      framePoints[0] = new ArcPoint(0, 0);
      framePoints[1] = new ArcPoint(21600, 0);
      framePoints[2] = new ArcPoint(21600, 21600);
      framePoints[3] = new ArcPoint(0, 21600);
      framePoints[4] = new ArcPoint(0, 0);
      framePoints[5] = new ArcPoint(Integer.MIN_VALUE, 0x80000001);
      framePoints[6] = new ArcPoint(0x80000002, 0x80000003);
      // Diamond points sit at the midpoints of the square's four edges.
      diamondPoints[0] = new ArcPoint(10800, 0);
      diamondPoints[1] = new ArcPoint(0, 10800);
      diamondPoints[2] = new ArcPoint(10800, 21600);
      diamondPoints[3] = new ArcPoint(21600, 10800);
      diamondPoints[4] = new ArcPoint(Integer.MIN_VALUE, 0x80000001);
      glyphSpecs = new GuideFormula[8];
      // Second arguments run 327 to 334; the first four are the keys paintAll reads as
      // adjustments.
      glyphSpecs[0] = new GuideFormula(8192, 327, 0, 0);
      glyphSpecs[1] = new GuideFormula(8192, 328, 0, 0);
      glyphSpecs[2] = new GuideFormula(8192, 329, 0, 0);
      glyphSpecs[3] = new GuideFormula(8192, 330, 0, 0);
      glyphSpecs[4] = new GuideFormula(8192, 331, 0, 0);
      glyphSpecs[5] = new GuideFormula(8192, 332, 0, 0);
      glyphSpecs[6] = new GuideFormula(8192, 333, 0, 0);
      glyphSpecs[7] = new GuideFormula(8192, 334, 0, 0);
   }

   HouseChartPainter(Canvas surface, float scale, float rotation, ShapeNode2 elem)
   {
      super(surface, scale, rotation, elem);
   }

   @Override
   void paintAll()
   {
      int x = (int)element.getPosX();
      int y = (int)element.getPosY();
      int width = (int)element.getWidth();
      int height = (int)element.getHeight();
      Rect bounds = new Rect(x, y, width, height);
      GraphicsState gstate = canvas.getState();
      // The flag is set after the state is captured, so the restore at the end receives the state
      // from before it.
      canvas.setFlag(4, true);
      int cusp = -1800;
      int cupspace = 24300;
      int cusmedial = -1800;
      int widrange = 4050;
      ArrayList chartItems = element.pattern.items;
      if (chartItems.size() > 0)
      {
         // adjustment values 327..330 override the default offsets
         for (Iterator iter = chartItems.iterator(); iter.hasNext(); )
         {
            PathEntry item = (PathEntry)iter.next();

            // Each key is tested on its own, so when a key repeats the later item wins; keys
            // outside 327..330 are ignored.
            if (item.getKey() == 0x147)
               cusp = NumberParser.parseInt(item.getValue());
            if (item.getKey() == 0x148)
               cupspace = NumberParser.parseInt(item.getValue());
            if (item.getKey() == 0x149)
               cusmedial = NumberParser.parseInt(item.getValue());
            if (item.getKey() == 0x14A)
               widrange = NumberParser.parseInt(item.getValue());
         }
         // Keys that are absent fall back to the local defaults, not to earlier field values.
         cuspOffsets = new int[] { cusp, cupspace, cusmedial, widrange };
      }
      ChartModel2 model = new ChartModel2(framePoints, frameFlags, glyphSpecs, cuspOffsets, fullFrame, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, diamondPoints);
      // White is filled in only when no colour is set, so an explicit colour is kept.
      if (element.getChildHelper().isUnset())
      {
         element.getChildHelper().setColor(Color.white());
      }
      ChartRenderer houseRenderer = new ChartRenderer(179, x, y, width, height, element.getSpacingHelper().getColor(), element.getSpacingHelper().getWidth(), element.getChildHelper().getColor(), model);
      houseRenderer.setScale(element.getRotation());
      houseRenderer.draw(canvas, element, bounds);
      // Text is painted after the shape so it lands on top.
      super.paintText();
      canvas.restore(gstate);
   }
}
