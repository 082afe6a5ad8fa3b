/*
 * Draws one shape element by building a ChartModel2 from fixed path, segment, guide and
 * text-rectangle tables and handing it to a ChartRenderer inside a saved canvas state. paintAll
 * reads four adjustment values from the element's pattern entries, falling back to defaults. It
 * supplies a white fill when none is set, draws the geometry, then the text, and restores the
 * canvas.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import java.util.ArrayList;
import java.util.Iterator;

class ShapeLayout2 extends ShapeRenderer {

  static ArcPoint[] pathPoints = {

    new ArcPoint(0, 0),
    new ArcPoint(21600, 0),
    new ArcPoint(21600, 21600),
    new ArcPoint(0, 21600),
    new ArcPoint(0, 0),

    new ArcPoint(Integer.MIN_VALUE, -2147483647),
    new ArcPoint(-2147483646, -2147483645),
    new ArcPoint(-2147483646, 0),
    new ArcPoint(-2147483646, 21600) };

  static int[] shapeTypes = {

    4,

    24576,
    32784,

    1,

    43520,
    32768,

    1,

    43520,
    32803 };

  static ArcPoint[] altPoints = {

    new ArcPoint(10800, 0),

    new ArcPoint(0, 10800),

    new ArcPoint(10800, 21600),

    new ArcPoint(21600, 10800),

    new ArcPoint(Integer.MIN_VALUE, -2147483647) };

  static GuideFormula[] adjustParams =
  { new GuideFormula(8192, 327, 0, 0),
      new GuideFormula(8192, 328, 0, 0),
      new GuideFormula(8192, 329, 0, 0),
      new GuideFormula(8192, 330, 0, 0),

      new GuideFormula(8192, 331, 0, 0),
      new GuideFormula(8192, 332, 0, 0),
      new GuideFormula(8192, 333, 0, 0),
      new GuideFormula(8192, 334, 0, 0) };

  static ChartBounds[] textRects = {

    new ChartBounds(0, 0, 21600, 21600)};

  /**
   * Adjustment values passed to ChartModel2; paintAll replaces them only when the element has
   * pattern entries, so otherwise the last stored set stays.
   */
  private int[] adjustments = {-8280, 24300, -1800, 4050}; ShapeLayout2(Canvas canvas,
      float x, float y, ShapeNode2 o) {
    super(canvas, x, y, o);
  }

  @Override
  void paintAll() {

    // Position and size are truncated to whole pixels for both the bounds rectangle and the
    // renderer.
    int x = (int) element.getPosX();
    int y = (int) element.getPosY();
    int width = (int) element.getWidth();
    int height = (int) element.getHeight();

    final Rect bounds =
      new Rect(x, y, width, height);

    final GraphicsState origin = canvas.save();
    canvas.setOption(4, true);

    // A non-empty pattern rebuilds all four values from the defaults, so an id from 327 to 330
    // that is absent resets to its default instead of keeping an earlier override; a later entry
    // with the same id wins.
    ArrayList pattern = element.pattern.items;
    if (pattern.size() > 0) {
      int[] values = new int[4];

      values[0] = -8280;
      values[1] = 24300;
      values[2] = -1800;
      values[3] = 4050;

      final int minStartIndex = 327;

      for (Iterator i = pattern.iterator(); i.hasNext();) {
        PathEntry parameter = (PathEntry) i.next();
        if (parameter.getId() == minStartIndex) {
          values[0] = NumberParser.parseInt(
              parameter.getValue());
        }
        if (parameter.getId() == 328) {
          values[1] = NumberParser.parseInt(
              parameter.getValue());
        }
        if (parameter.getId() == 329) {
          values[2] = NumberParser.parseInt(
              parameter.getValue());
        }
        if (parameter.getId() == 330) {
          values[3] = NumberParser.parseInt(
              parameter.getValue());
        }
      }
      this.adjustments = values;
    }

    ChartModel2 p =
      new ChartModel2(pathPoints,
          shapeTypes, adjustParams,
          adjustments, textRects, 21600, 21600,
          Integer.MIN_VALUE, Integer.MIN_VALUE, altPoints);

    // The white fallback is written into the element, so it persists into later paints.
    if (element.getChildHelper().isUnset()) {
      element.getChildHelper().setColor(Color.white());
    }

    final ChartRenderer d =
      new ChartRenderer(
        44, x, y,
        width, height,
        element.getSpacingHelper().getColor(), element.getSpacingHelper().getWidth(),
        element.getChildHelper().getColor(), p);

    d.setScale(element.getRotation());
    d.draw(canvas, element, bounds);
    // Text is painted after the shape so it lies on top, and before restore so it uses the same
    // canvas options.
    super.paintText();
    canvas.restore(origin);
  }
}
