/*
 * Draws a shape into a layout's content area. Up to three numbers from the layout's style
 * reference, with defaults, become edge values. These, a constant rule table, shape entries and
 * adjust handles form a LayerData, which builds one path per region. Each path is filled when the
 * event handler is non-empty and stroked when the sizer is non-empty, all inside a saved canvas
 * state.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class ChartTileLayout extends ElementRenderer {
   ChartTileLayout(Canvas canvas, float x, float y, PageLayoutOptions layout) {
      super(canvas, x, y, layout);
   }

   /**
    * Position comes from initialX and initialY given at construction, and only the size comes from
    * the layout's content rectangle, so the content rectangle's own offset is not used.
    */
   @Override
   void drawElement() {
      ItemList14 styleRef = this.layout.getStyleRef();
      // Defaults are 25000 for the first and last value and 50000 for the middle. Each is replaced
      // only when the style reference has enough items, so a single item "10000" gives 10000,
      // 50000, 25000.
      long middle = 50000L;
      long first = 25000L;
      long last;
      // An absent or empty style reference keeps all three defaults. last has no initializer, so
      // both branches must assign it.
      if (styleRef != null && this.layout.getStyleRef().items.size() > 0) {
         first = NumberParser.parseLong(this.layout.getStyleRef().items.get(0));
         middle = this.layout.getStyleRef().items.size() > 1 ? NumberParser.parseLong(this.layout.getStyleRef().items.get(1)) : 50000L;
         last = this.layout.getStyleRef().items.size() > 2 ? NumberParser.parseLong(this.layout.getStyleRef().items.get(2)) : 25000L;
      } else {
         last = 25000L;
      }

      // The three values go into unnamed edges in the fixed order first, middle, last.
      Edge[] edges = new Edge[]{new Edge("", first), new Edge("", middle), new Edge("", last)};
      // Constant rule table; of everything handed to LayerData, only the edges above change
      // between calls.
      ShapeRule[] shapeRules = new ShapeRule[]{
         new ShapeRule("", (byte)0, 50000L, -27273042329602L, -27273042329604L, false),
         new ShapeRule("", (byte)11, 0L, 27273042316902L, -27273042329612L, false),
         new ShapeRule("", (byte)11, 0L, 27273042316901L, 100000L, false),
         new ShapeRule("", (byte)0, -27273042329604L, -27273042329614L, 100000L, false),
         new ShapeRule("", (byte)0, -27273042329604L, -27273042329613L, 100000L, false),
         new ShapeRule("", (byte)2, -27273042329615L, -27273042329616L, 4L, false),
         new ShapeRule("", (byte)1, -27273042329654L, 0L, -27273042329617L, false),
         new ShapeRule("", (byte)0, -27273042329618L, 2L, 1L, false),
         new ShapeRule("", (byte)0, -27273042329619L, -27273042329619L, 1L, false),
         new ShapeRule("", (byte)0, -27273042329615L, -27273042329615L, 1L, false),
         new ShapeRule("", (byte)1, -27273042329620L, 0L, -27273042329621L, false),
         new ShapeRule("", (byte)14, -27273042329622L, 0L, 0L, false),
         new ShapeRule("", (byte)0, -27273042329623L, -27273042329603L, -27273042329619L, false),
         new ShapeRule("", (byte)0, 100000L, -27273042329624L, -27273042329604L, false),
         new ShapeRule("", (byte)11, 0L, 27273042316903L, -27273042329625L, false),
         new ShapeRule("", (byte)0, -27273042329604L, 27273042316903L, 100000L, false),
         new ShapeRule("", (byte)1, -27273042329618L, -27273042329615L, 0L, false),
         new ShapeRule("", (byte)0, -27273042329603L, -27273042329603L, 1L, false),
         new ShapeRule("", (byte)0, -27273042329627L, -27273042329627L, 1L, false),
         new ShapeRule("", (byte)1, -27273042329629L, 0L, -27273042329630L, false),
         new ShapeRule("", (byte)14, -27273042329631L, 0L, 0L, false),
         new ShapeRule("", (byte)0, -27273042329632L, -27273042329618L, -27273042329603L, false),
         new ShapeRule("", (byte)1, -27273042329618L, -27273042329633L, 0L, false),
         new ShapeRule("", (byte)1, -27273042329628L, -27273042329633L, 0L, false),
         new ShapeRule("", (byte)1, -27273042329616L, 0L, -27273042329615L, false),
         new ShapeRule("", (byte)0, -27273042329636L, 1L, 2L, false),
         new ShapeRule("", (byte)1, -27273042329634L, 0L, -27273042329637L, false),
         new ShapeRule("", (byte)1, -27273042329635L, -27273042329637L, 0L, false),
         new ShapeRule("", (byte)0, -27273042329616L, 1L, 2L, false),
         new ShapeRule("", (byte)1, -27273042329610L, 0L, -27273042329640L, false),
         new ShapeRule("", (byte)1, -27273042329609L, -27273042329627L, 0L, false),
         new ShapeRule("", (byte)5, -27273042329627L, -27273042329633L, 0L, false),
         new ShapeRule("", (byte)1, 0L, 0L, -27273042329643L, false),
         new ShapeRule("", (byte)1, -27273042329609L, -27273042329624L, 0L, false),
         new ShapeRule("", (byte)2, -27273042329618L, -27273042329628L, 2L, false),
         new ShapeRule("", (byte)0, -27273042329615L, 1L, 2L, false),
         new ShapeRule("dang2", (byte)5, -27273042329624L, -27273042329647L, 0L, false),
         new ShapeRule("", (byte)1, -27273042329648L, 0L, -27273042329643L, false),
         new ShapeRule("", (byte)1, 0L, 0L, -27273042329649L, false),
         new ShapeRule("", (byte)1, -27273042329655L, 0L, -27273042329643L, false),
         new ShapeRule("", (byte)1, -27273042329643L, -27273042329648L, 0L, false),
         new ShapeRule("", (byte)1, -27273042329655L, 0L, -27273042329648L, false),
         new ShapeRule("", (byte)0, -27273042329602L, 1L, 2L, true),
         new ShapeRule("", (byte)0, -27273042329601L, 1L, 4L, true),
         new ShapeRule("", (byte)0, -27273042329601L, 3L, 4L, true),
         new ShapeRule("", (byte)0, -27273042329601L, 1L, 2L, true)
      };
      ShapeEntry[] items = new ShapeEntry[]{
         new ShapeEntry(-27273042329641L, -27273042329609L, -27273042329656L),
         new ShapeEntry(-27273042329638L, -27273042329642L, -27273042329656L),
         new ShapeEntry(-27273042329647L, -27273042329609L, -27273042329656L),
         new ShapeEntry(-27273042329646L, -27273042329611L, -27273042329655L),
         new ShapeEntry(-27273042329639L, -27273042329642L, 0L)
      };
      AdjustHandle[] rules = new AdjustHandle[]{
         new AdjustHandle(false, 27273042316901L, 0L, -27273042329613L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329635L, -27273042329642L),
         new AdjustHandle(false, 27273042316902L, 0L, -27273042329612L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329638L, -27273042329609L),
         new AdjustHandle(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316903L, 0L, -27273042329625L, -27273042329610L, -27273042329642L)
      };
      Region[] extraRegions = new Region[0];
      Link startLink = new Link(-27273042329608L, -27273042329609L);
      Link endLink = new Link(-27273042329610L, -27273042329611L);
      // Built with no extra regions and the start and end links. Mode 0 is set before buildRegions
      // is called.
      LayerData layerData = new LayerData(edges, shapeRules, items, rules, extraRegions, startLink, endLink);
      layerData.setMode(0);
      float x = this.initialX;
      float y = this.initialY;
      float width = this.layout.getContentRect().getWidth();
      float height = this.layout.getContentRect().getHeight();
      Rect bounds = new Rect(x, y, width, height);
      // The state is saved before the flag change, so the restore at the end undoes setFlag(4,
      // true) together with whatever the fill and stroke calls change.
      GraphicsState savedState = this.canvas.save();
      this.canvas.setFlag(4, true);
      // The brush is made once from the sizer and reused for every path's stroke, even when the
      // sizer turns out to be empty and nothing is stroked.
      Brush brush = TextLayoutUtil.createBrush(this.layout.getSizer());
      // One PathBuilder comes back per region, laid out within the bounds rectangle.
      PathBuilder[] paths = layerData.buildRegions(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
      int count = paths.length;
      // With no regions nothing is drawn, and updateBounds is not reached.
      if (count == 0) {
         return;
      }

      for (int index = 0; index < count; index++) {
         // The fill paint is made separately for each path from the event handler. An empty
         // handler skips filling, but the path may still be stroked.
         if (!this.layout.getEventHandler().isEmpty()) {
            ClipPainter clipPainter = TextLayoutUtil.createFillPaint(this.layout.getEventHandler(), paths[index]);
            this.canvas.fill(clipPainter, paths[index]);
         }

         if (!this.layout.getSizer().isEmpty()) {
            this.canvas.stroke(brush, paths[index]);
         }
      }

      // Bounds are updated while the saved state is still in effect, before it is restored.
      super.updateBounds();
      this.canvas.restore(savedState);
   }
}
