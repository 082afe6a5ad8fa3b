/*
 * Paints a preset shape defined in a 21600 by 21600 coordinate space through ChartRenderer.
 * paintAll saves the canvas state and sets flag 4. It takes adjustment values from the element's
 * pattern entries with ids 327 to 334 and builds a ChartModel2 from the static vertex, segment,
 * handle, text rectangle and connector tables. It then draws the shape, paints the text and
 * restores the saved state.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import java.util.ArrayList;
import java.util.Iterator;

class ShapeBuilder2 extends ShapeRenderer {
   /**
    * Used as-is when the element has no pattern entries; otherwise it is replaced and kept for
    * later calls. Ids missing from the entries fall back to these same defaults through the local
    * initialisers in paintAll.
    */
   private int[] adjustValues = new int[]{23400, 24400, 25200, 21600, 25200, 4050, 23400, 4050};
   /**
    * Shape coordinates lie in the 21600 by 21600 space passed to ChartModel2 below.
    */
   static ArcPoint[] vertices = new ArcPoint[]{new ArcPoint(0, 0), new ArcPoint(21600, 0), new ArcPoint(21600, 21600), new ArcPoint(0, 21600), new ArcPoint(0, 0), new ArcPoint(Integer.MIN_VALUE, -2147483647), new ArcPoint(-2147483646, -2147483645), new ArcPoint(-2147483644, -2147483643), new ArcPoint(-2147483642, -2147483641)};
   static int[] segmentInfo = new int[]{4, 24576, 32784, 3, 43520, 32768};
   /**
    * The first four entries are the midpoints of the edges, 10800 being half of 21600.
    */
   static ArcPoint[] connectors = new ArcPoint[]{new ArcPoint(10800, 0), new ArcPoint(0, 10800), new ArcPoint(10800, 21600), new ArcPoint(21600, 10800), new ArcPoint(Integer.MIN_VALUE, -2147483647)};
   /**
    * One formula for each adjust id from 327 to 334, in the same order as adjustValues.
    */
   static GuideFormula[] adjustHandles = new GuideFormula[]{new GuideFormula(8192, 327, 0, 0), new GuideFormula(8192, 328, 0, 0), new GuideFormula(8192, 329, 0, 0), new GuideFormula(8192, 330, 0, 0), new GuideFormula(8192, 331, 0, 0), new GuideFormula(8192, 332, 0, 0), new GuideFormula(8192, 333, 0, 0), new GuideFormula(8192, 334, 0, 0)};
   /**
    * A single text rectangle that covers the whole 21600 square.
    */
   static ChartBounds[] textRects = new ChartBounds[]{new ChartBounds(0, 0, 21600, 21600)};

   ShapeBuilder2(Canvas canvas, float x, float y, ShapeNode2 element) {
      super(canvas, x, y, element);
   }

   @Override
   void paintAll() {
      // The element's position and size are truncated to ints before use.
      int left = (int)this.element.getLeft();
      int top = (int)this.element.getTop();
      int width = (int)this.element.getWidth();
      int height = (int)this.element.getHeight();
      Rect bounds = new Rect(left, top, width, height);
      // The state is saved before flag 4 is changed and restored at the end, so the flag does not
      // carry over to later painting.
      GraphicsState savedState = this.canvas.getState();
      this.canvas.setFlag(4, true);
      ArrayList entries = this.element.pattern.items;
      if(entries.size() > 0) {
         Iterator iterator = entries.iterator();
         int adjust6 = 4050;
         int adjust8 = 4050;
         int adjust3 = 25200;
         int adjust5 = 25200;
         int adjust1 = 23400;
         int adjust7 = 23400;
         int adjust2 = 24400;
         int adjust4 = 21600;

         // adjust values are keyed by property ids 327 to 334
         while(iterator.hasNext()) {
            PathEntry entry = (PathEntry)iterator.next();
            if(entry.getId() == 327) {
               adjust1 = NumberParser.toInt(entry.getValue());
            }

            if(entry.getId() == 328) {
               adjust2 = NumberParser.toInt(entry.getValue());
            }

            if(entry.getId() == 329) {
               adjust3 = NumberParser.toInt(entry.getValue());
            }

            if(entry.getId() == 330) {
               adjust4 = NumberParser.toInt(entry.getValue());
            }

            if(entry.getId() == 331) {
               adjust5 = NumberParser.toInt(entry.getValue());
            }

            if(entry.getId() == 332) {
               adjust6 = NumberParser.toInt(entry.getValue());
            }

            if(entry.getId() == 333) {
               adjust7 = NumberParser.toInt(entry.getValue());
            }

            if(entry.getId() == 334) {
               adjust8 = NumberParser.toInt(entry.getValue());
            }
         }

         this.adjustValues = new int[]{adjust1, adjust2, adjust3, adjust4, adjust5, adjust6, adjust7, adjust8};
      }

      ChartModel2 shapeData = new ChartModel2(vertices, segmentInfo, adjustHandles, this.adjustValues, textRects, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, connectors);
      // The child helper's color is set to white only when it is unset, before the color is read
      // for the renderer.
      if(this.element.getChildHelper().isUnset()) {
         this.element.getChildHelper().setColor(Color.white());
      }

      ChartRenderer drawer = new ChartRenderer(43, left, top, width, height, this.element.getSpacingHelper().getColor(), this.element.getSpacingHelper().getWidth(), this.element.getChildHelper().getColor(), shapeData);
      drawer.setScale(this.element.getRotation());
      drawer.draw(this.canvas, this.element, bounds);
      // Text is painted after the shape, so it is drawn over it.
      super.paintText();
      this.canvas.setState(savedState);
   }
}
