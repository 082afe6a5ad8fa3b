/*
 * Paints a shape element and then its text. paintAll turns up to two pattern items into a
 * horizontal and vertical offset. When both are positive and their scaled sizes fit the element's
 * bounds, it strokes and fills a plain rectangle. Otherwise it builds a ChartModel2 from the
 * static point and formula tables plus the offset pair, and ChartRenderer draws it. Either way,
 * paintTextIn then draws the label, all between one canvas saveState and restoreState.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class ChartLayout3 extends ShapeRenderer {
   /**
    * Static tables shared by all instances and passed unchanged into every ChartModel2 that
    * paintAll builds.
    */
   static ArcPoint[] ARC_POINTS_A = new ArcPoint[]{new ArcPoint(0, 0), new ArcPoint(21600, 21600), new ArcPoint(Integer.MIN_VALUE, -2147483647), new ArcPoint(-2147483646, -2147483645), new ArcPoint(-2147483644, -2147483643)};
   static int[] EMPTY_INTS = new int[0];
   static ArcPoint[] ARC_POINTS_B = new ArcPoint[]{new ArcPoint(10800, 0), new ArcPoint(3160, 3160), new ArcPoint(0, 10800), new ArcPoint(3160, 18440), new ArcPoint(10800, 21600), new ArcPoint(18440, 18440), new ArcPoint(21600, 10800), new ArcPoint(18440, 3160), new ArcPoint(-2147483644, -2147483643)};
   static GuideFormula[] PROPERTY_DESCRIPTORS = new GuideFormula[]{new GuideFormula(16384, 10800, 1030, 0), new GuideFormula(16384, 10800, 1031, 0), new GuideFormula(16384, 10800, 1032, 0), new GuideFormula(16384, 10800, 1033, 0), new GuideFormula(8192, 327, 0, 0), new GuideFormula(8192, 328, 0, 0), new GuideFormula(16393, 10800, 1034, 0), new GuideFormula(16394, 10800, 1034, 0), new GuideFormula(16393, 10800, 1035, 0), new GuideFormula(16394, 10800, 1035, 0), new GuideFormula(8206, 1036, 0, 11), new GuideFormula(8206, 1036, 11, 0), new GuideFormula(24584, 1038, 1037, 0), new GuideFormula(8192, 327, 0, 10800), new GuideFormula(8192, 328, 0, 10800)};
   static ChartBounds[] CHART_BOUNDS = new ChartBounds[]{new ChartBounds(new ArcPoint(3200, 3200), new ArcPoint(18400, 18400))};
   /**
    * Offset pair given to ChartModel2. It is replaced whenever paintAll finds pattern items, so
    * the values from the last such call stay on the instance.
    */
   private int[] defaultAngles = new int[]{1350, 25920};

   ChartLayout3(Canvas js, float baseX, float baseY, ShapeNode2 chartItem) {
      super(js, baseX, baseY, chartItem);
   }

   @Override
   void paintAll() {
      int x = (int)this.element.getPosX();
      int y = (int)this.element.getPosY();
      int width = (int)this.element.getWidth();
      int height = (int)this.element.getHeight();
      Rect aj = new Rect(x, y, width, height);
      GraphicsState cf = this.canvas.saveState();
      this.canvas.setOption(4, true);
      // With no pattern items both offsets stay 0, so the ChartModel2 branch is always taken, with
      // defaultAngles unchanged.
      int vOff = 0;
      int hOff = 0;
      // Items 327 and 328 carry the horizontal and vertical adjustments; 329 leaves the other at its default
      if(this.element.pattern.items.size() > 0) {
         // One item whose id is neither 327 nor 328 leaves both offsets at 0. Two items are read
         // only in the exact orders 327-328, 327-329 or 328-329, and any other pair gives 0 and 0.
         // Three or more items ignore their values and use 1350 and 25920.
         switch(this.element.pattern.items.size()) {
         case 1:
            if(((PathEntry)this.element.pattern.items.get(0)).getId() == 327) {
               hOff = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(0)).getValue());
               vOff = 25920;
            } else if(((PathEntry)this.element.pattern.items.get(0)).getId() == 328) {
               vOff = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(0)).getValue());
               hOff = 1350;
            }
            break;
         case 2:
            if(((PathEntry)this.element.pattern.items.get(0)).getId() == 327 && ((PathEntry)this.element.pattern.items.get(1)).getId() == 328) {
               hOff = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(0)).getValue());
               vOff = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(1)).getValue());
            } else if(((PathEntry)this.element.pattern.items.get(0)).getId() == 327 && ((PathEntry)this.element.pattern.items.get(1)).getId() == 329) {
               hOff = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(0)).getValue());
               vOff = 25920;
            } else if(((PathEntry)this.element.pattern.items.get(0)).getId() == 328 && ((PathEntry)this.element.pattern.items.get(1)).getId() == 329) {
               vOff = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(0)).getValue());
               hOff = 1350;
            } else {
               hOff = 0;
               vOff = 0;
            }
            break;
         default:
            hOff = 1350;
            vOff = 25920;
         }

         // A case that left both offsets at 0 sends 0 and 0 to the model.
         this.defaultAngles = new int[]{hOff, vOff};
      }

      // Offsets are taken as fractions of 21600. For example, hOff 10800 on a 200-wide element
      // gives ratio 0.5 and drawWidth 100.
      float hRatio = hOff / 21600.0F;
      float vRatio = vOff / 21600.0F;
      float drawWidth = Math.abs(aj.getWidth() * hRatio);
      float drawHeight = Math.abs(aj.getHeight() * vRatio);
      Brush stroke = ShapeFactory.buildStroke(this.element.getSpacingHelper());
      // With the default vOff 25920 the ratio is 1.2, so drawHeight exceeds any positive height
      // and the chart model branch is taken.
      if(hOff > 0 && vOff > 0 && drawWidth <= aj.getWidth() && drawHeight <= aj.getHeight()) {
         if(!this.element.getSpacingHelper().isNone()) {
            this.canvas.drawRect(stroke, aj);
         }

         if(!this.element.getChildHelper().isNone()) {
            PathBuilder gi = new PathBuilder();
            gi.addRect(aj);
            ClipPainter ka = ShapeFactory.fillPaint(this.element.getChildHelper(), gi);
            this.canvas.fillRect(ka, aj);
         }
      } else {
         ChartModel2 model = new ChartModel2(ARC_POINTS_A, EMPTY_INTS, PROPERTY_DESCRIPTORS, this.defaultAngles, CHART_BOUNDS, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, ARC_POINTS_B);
         // An unset fill is set to white on the element itself, so the change outlasts this call.
         if(this.element.getChildHelper().isUnset()) {
            this.element.getChildHelper().setColor(Color.white());
         }

         ChartRenderer iz = new ChartRenderer(63, x, y, width, height, this.element.getSpacingHelper().getColor(), this.element.getSpacingHelper().getWidth(), this.element.getChildHelper().getColor(), model);
         iz.setScale(this.element.getRotation());
         iz.draw(this.canvas, this.element, aj);
      }

      this.paintTextIn(this.element.getOuterRect());
      this.canvas.restoreState(cf);
   }

   /**
    * Derives the text box from rect by removing half the stroke width, a join-style adjustment and
    * the padding. It then grows the box to the minimum line height before drawing the label.
    */
   @Override
   void paintTextIn(Rect rect) {
      this.canvas.prepare();
      Rect aj = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
      if(!this.element.getSpacingHelper().isNone()) {
         // A stroke of width 4 passes -2 to grow on both axes.
         aj.grow(-(this.element.getSpacingHelper().getWidth() / 2.0F), -(this.element.getSpacingHelper().getWidth() / 2.0F));
      }

      float deltaShape = ShapeFactory.quarter(this.element.getStrokeStyle().getSize());
      // Join styles 7 and 9 move the left edge right by deltaShape when the left padding is 0.
      // Styles 0 and 8 narrow the box by deltaShape when the right padding is 0. Any other style
      // skips this step.
      if(this.element.getLineJoinStyle() != 7 && this.element.getLineJoinStyle() != 9) {
         if(this.element.getLineJoinStyle() == 0 || this.element.getLineJoinStyle() == 8) {
            if((int)this.element.getPathHelper().getRight() == 0) {
               aj.setWidth(aj.getWidth() - deltaShape);
            }
         }
      } else {
         if((int)this.element.getPathHelper().getLeft() == 0) {
            aj.setX(aj.getX() + deltaShape);
         }
      }

      aj.setX(aj.getX() + (float)this.element.getPathHelper().getLeft());
      aj.setWidth(aj.getWidth() - (float)(this.element.getPathHelper().getLeft() + this.element.getPathHelper().getRight()));
      aj.setY(aj.getY() + (float)this.element.getPathHelper().getTop());
      aj.setHeight(aj.getHeight() - (float)(this.element.getPathHelper().getTop() + this.element.getPathHelper().getBottom()));
      // Grow the text area to the minimum line height, capped by the outer bounds
      if(aj.getHeight() < this.element.getStrokeStyle().getLineHeight()) {
         // deltaShape is reused here as half the shortfall. For example, height 10 and line height
         // 16 give 3 for grow's vertical amount.
         deltaShape = (this.element.getStrokeStyle().getLineHeight() - aj.getHeight()) / 2.0F;
         aj.grow(0.0F, deltaShape);
         // Only the height is capped at the outer rectangle's height; the Y left by grow is kept
         // as is.
         if(aj.getHeight() > this.element.getOuterRect().getHeight()) {
            aj.setHeight(this.element.getOuterRect().getHeight());
         }
      }

      // Only a text of exactly one newline is skipped; an empty text still reaches drawLabel.
      if(!this.element.getText().equals("\n")) {
         ShapeFactory.drawLabel(this.canvas, this.element, aj, this.element.getText(), this.element.getOpacityLevel(), this.element.getStrokeStyle(), this.element.getFillStyle(), this.element.getLineJoinStyle(), this.element.getLineCapStyle());
      }

   }
}
