/*
 * Paints a shape whose outline is described by fixed tables of points, flags, guide formulas,
 * bounds and defaults, which are passed to ChartModel2 with 21600 as width and height. paintAll
 * reads up to three adjustment values from the element's pattern entries, keyed 327, 328 and 329,
 * and stores them in columnWidths. It then passes them with the tables to a ChartRenderer that
 * draws inside the element's integer bounds. The canvas state is saved before drawing and restored
 * after the text is painted.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;

class RouteLayout extends ShapeRenderer {

  /**
   * Holds the adjustment values handed to ChartModel2. paintAll replaces it only when the pattern
   * has entries, so an override stays in place on later repaints that have none.
   */
  private int[] columnWidths = new int[] { 13000, 19400, 14400 };

  static ArcPoint[] ROUTE_POINTS = {
      new ArcPoint(0, 0), new ArcPoint(43200, -2147483643), new ArcPoint(21600, 0),
      new ArcPoint(-2147483635, -2147483633), new ArcPoint(0, -2147483642),
      new ArcPoint(43200, -2147483634), new ArcPoint(-2147483635, -2147483633),
      new ArcPoint(21600, -2147483642), new ArcPoint(21600, 0),
      new ArcPoint(0, 0), new ArcPoint(43200, -2147483643), new ArcPoint(0, -2147483639),
      new ArcPoint(-2147483646, -2147483637), new ArcPoint(-2147483646, -2147483631),
      new ArcPoint(21600, -2147483629), new ArcPoint(-2147483646, -2147483630),
      new ArcPoint(-2147483646, -2147483632), new ArcPoint(0, -2147483642),
      new ArcPoint(43200, -2147483634), new ArcPoint(-2147483646, -2147483632),
      new ArcPoint(0, -2147483640), new ArcPoint(0, -2147483639)
  };

  static int[] ROUTE_FLAGS = {
      41732, 42244, 1, 24576, 32770, 41732, 4, 42244, 1, 24576, 32768
  };

  static GuideFormula[] ROUTE_NODES = {
      new GuideFormula(8192, 327, 0, 0), new GuideFormula(8192, 328, 0, 0),
      new GuideFormula(8192, 329, 0, 0), new GuideFormula(32768, 21600, 0, 328),
      new GuideFormula(32768, 21600, 0, 329),
      new GuideFormula(24576, 327, 1027, 0),
      new GuideFormula(57344, 328, 328, 1031),
      new GuideFormula(8192, 327, 21600, 0),
      new GuideFormula(24576, 1033, 1030, 0),
      new GuideFormula(8193, 1029, 1, 2),
      new GuideFormula(40975, 1028, 21600, 1033),
      new GuideFormula(24576, 1034, 1033, 0),
      new GuideFormula(24591, 1030, 1029, 21600),
      new GuideFormula(32768, 21600, 0, 1036),
      new GuideFormula(24576, 1029, 1030, 0),
      new GuideFormula(8193, 1038, 1, 2),
      new GuideFormula(24576, 1035, 1030, 0),
      new GuideFormula(40960, 1035, 0, 1027),
      new GuideFormula(24576, 1040, 1027, 0),
      new GuideFormula(24576, 1039, 1033, 0),
      new GuideFormula(8193, 327, 2, 7),
      new GuideFormula(40960, 328, 0, 1044),
      new GuideFormula(8193, 1030, 1, 2)
  };

  static ChartBounds[] ROUTE_CONFIG = {
      new ChartBounds(2900, -2147483628, 18700, -2147483627)
  };

  static ArcPoint[] ROUTE_DEFAULTS = {
      new ArcPoint(0, -2147483633), new ArcPoint(-2147483646, -2147483630),
      new ArcPoint(21600, -2147483629), new ArcPoint(-2147483646, -2147483631),
      new ArcPoint(21600, -2147483626)
  };

  RouteLayout(Canvas targetCanvas, float x, float y, ShapeNode2 node) {
    super(targetCanvas, x, y, node);
  }

  @Override
  void paintAll() {
    // Element bounds are truncated to int, so posX 10.7 becomes 10. The same values feed both the
    // clip rectangle and the ChartRenderer.
    int i = (int) element.getPosX();
    int j = (int) element.getPosY();
    int k = (int) element.getWidth();
    int m = (int) element.getHeight();
    Rect rect = new Rect(i, j, k, m);
    GraphicsState savedState = canvas.saveState();
    // Render flag 4 is switched on after the state is saved and before anything is drawn.
    canvas.setRenderFlag(4, true);
    // These local defaults equal columnWidths' initial values and are used for any adjustment the
    // pattern does not supply.
    int adj1 = 13000;
    int adj2 = 19400;
    int adj3 = 14400;
    if (element.pattern.items.size() > 0) {
      int third;
      int second;
      // adjustment entries are identified by 327, 328 and 329
      switch (element.pattern.items.size()) {
        // A single entry fills only its own slot, and any type other than 327 or 328 goes to the
        // third slot. One entry of type 329 with value 9000 gives 13000, 19400, 9000.
        case 1:
          if (((PathEntry) element.pattern.items.get(0)).getType() == 327) {
            adj1 = NumberParser.toInt(((PathEntry) element.pattern.items.get(0)).getValue());
          } else if (((PathEntry) element.pattern.items.get(0)).getType() == 328) {
            adj2 = NumberParser.toInt(((PathEntry) element.pattern.items.get(0)).getValue());
          } else {
            adj3 = NumberParser.toInt(((PathEntry) element.pattern.items.get(0)).getValue());
          }
          break;
        // Two entries must appear in ascending key order; any other pair, such as 328 then 327,
        // sets all three values to 0.
        case 2:
          if ((((PathEntry) element.pattern.items.get(0)).getType() == 327) && (((PathEntry) element.pattern.items.get(1)).getType() == 328)) {
            adj1 = NumberParser.toInt(((PathEntry) element.pattern.items.get(0)).getValue());
            adj2 = NumberParser.toInt(((PathEntry) element.pattern.items.get(1)).getValue());
          } else if ((((PathEntry) element.pattern.items.get(0)).getType() == 327) && (((PathEntry) element.pattern.items.get(1)).getType() == 329)) {
            adj1 = NumberParser.toInt(((PathEntry) element.pattern.items.get(0)).getValue());
            adj3 = NumberParser.toInt(((PathEntry) element.pattern.items.get(1)).getValue());
          } else if ((((PathEntry) element.pattern.items.get(0)).getType() == 328) && (((PathEntry) element.pattern.items.get(1)).getType() == 329)) {
            adj2 = NumberParser.toInt(((PathEntry) element.pattern.items.get(0)).getValue());
            adj3 = NumberParser.toInt(((PathEntry) element.pattern.items.get(1)).getValue());
          } else {
            adj1 = 0;
            adj2 = 0;
            adj3 = 0;
          }
          break;
        // Three entries are taken by position without checking their types. Four or more match no
        // case and leave the defaults.
        case 3:
          adj1 = NumberParser.toInt(((PathEntry) element.pattern.items.get(0)).getValue());
          adj2 = NumberParser.toInt(((PathEntry) element.pattern.items.get(1)).getValue());
          adj3 = NumberParser.toInt(((PathEntry) element.pattern.items.get(2)).getValue());
      }
      third = adj3;
      second = adj2;
      int first = adj1;
      // A new array is built, so ChartModel2 receives the values from this paint.
      columnWidths = new int[]{ first, second, third };
    }
    ChartModel2 chartData = new ChartModel2(ROUTE_POINTS, ROUTE_FLAGS, ROUTE_NODES, columnWidths, ROUTE_CONFIG, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, ROUTE_DEFAULTS);
    // An unset child color becomes white before it is passed to the renderer.
    if (element.getChildHelper().isUnset()) {
      element.getChildHelper().setColor(Color.white());
    }
    ChartRenderer drawer = new ChartRenderer(102, i, j, k, m, element.getSpacingHelper().getColor(), element.getSpacingHelper().getWidth(), element.getChildHelper().getColor(), chartData);
    // The element's rotation is passed as the argument to setScale.
    drawer.setScale(element.getRotation());
    drawer.draw(canvas, element, rect);
    // Text is painted after the shape and before the saved canvas state is restored.
    super.paintText();
    canvas.restoreState(savedState);
  }
}
