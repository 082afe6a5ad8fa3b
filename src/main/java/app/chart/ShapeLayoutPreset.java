/*
 * Draws a shape from fixed static geometry tables shared by every instance. paintAll takes the
 * element's position and size as bounds, saves canvas state and resolves three adjustment values.
 * It builds a ChartModel2 from the tables and those values, then hands it to a ChartRenderer
 * together with the colours and width from the element's spacing and child helpers and its
 * rotation. Text is painted after the geometry, and the saved state is restored last, so the
 * option set at the start does not carry into later drawing.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;

class ShapeLayoutPreset extends ShapeRenderer {
  /**
   * Point pairs given to ChartModel2 as its first table; the outline comes from these arrays, not
   * from any geometry stored on the element.
   */
  static ArcPoint[] presetPointsA = new ArcPoint[] {
      new ArcPoint(-2147483645, -2147483645),
      new ArcPoint(-2147483628, -2147483628),
      new ArcPoint(-2147483629, -2147483630),
      new ArcPoint(-2147483631, -2147483632), new ArcPoint(0, 0), new ArcPoint(21600, 21600),
      new ArcPoint(-2147483639, -2147483640),
      new ArcPoint(-2147483637, -2147483638),
      new ArcPoint(-2147483624, -2147483625),
      new ArcPoint(-2147483617, -2147483618),
      new ArcPoint(-2147483619, -2147483620) };
  
  static int[] presetCodes = new int[] { 41988, 42244, 3, 24576, 32768 };
  
  static ArcPoint[] presetPointsB = {
      new ArcPoint(-2147483598, -2147483599),
      new ArcPoint(-2147483606, -2147483605),
      new ArcPoint(-2147483596, -2147483597),
      new ArcPoint(-2147483624, -2147483625),
      new ArcPoint(-2147483617, -2147483618),
      new ArcPoint(-2147483619, -2147483620) };
  
  /**
   * Each GuideFormula takes four integers. Several arguments are 327, 328 and 329, the same ids
   * that paintAll matches on pattern items.
   */
  static GuideFormula[] presetCommands = {
      new GuideFormula(8192, 327, 0, 0),
      new GuideFormula(8192, 328, 0, 0),
      new GuideFormula(8192, 329, 0, 0),
      new GuideFormula(32768, 10800, 0, 329),
      new GuideFormula(16393, 10800, 327, 0),
      new GuideFormula(16394, 10800, 327, 0),
      new GuideFormula(16393, 10800, 328, 0),
      new GuideFormula(16394, 10800, 328, 0),
      new GuideFormula(8192, 1028, 10800, 0),
      new GuideFormula(8192, 1029, 10800, 0),
      new GuideFormula(8192, 1030, 10800, 0),
      new GuideFormula(8192, 1031, 10800, 0),
      new GuideFormula(24585, 1026, 327, 0),
      new GuideFormula(24586, 1026, 327, 0),
      new GuideFormula(24585, 1026, 328, 0),
      new GuideFormula(24586, 1026, 328, 0),
      new GuideFormula(8192, 1036, 10800, 0),
      new GuideFormula(8192, 1037, 10800, 0),
      new GuideFormula(8192, 1038, 10800, 0),
      new GuideFormula(8192, 1039, 10800, 0),
      new GuideFormula(32768, 21600, 0, 1027),
      new GuideFormula(16393, 13500, 328, 0),
      new GuideFormula(16394, 13500, 328, 0),
      new GuideFormula(8192, 1045, 10800, 0),
      new GuideFormula(8192, 1046, 10800, 0),
      new GuideFormula(8192, 329, 0, 2700),
      new GuideFormula(24585, 1049, 328, 0),
      new GuideFormula(24586, 1049, 328, 0),
      new GuideFormula(8192, 1050, 10800, 0),
      new GuideFormula(8192, 1051, 10800, 0),
      new GuideFormula(24576, 1058, 1060, 0),
      new GuideFormula(24576, 1059, 1061, 0),
      new GuideFormula(24585, 1063, 328, 0),
      new GuideFormula(24586, 1063, 328, 0),
      new GuideFormula(8192, 1056, 10800, 0),
      new GuideFormula(8192, 1057, 10800, 0),
      new GuideFormula(24585, 1065, 1062, 0),
      new GuideFormula(24586, 1065, 1062, 0),
      new GuideFormula(8206, 328, 90, 0),
      new GuideFormula(32768, 10800, 0, 1064),
      new GuideFormula(8193, 1027, 1, 2),
      new GuideFormula(8192, 1064, 2700, 0),
      new GuideFormula(24578, 1041, 1033, 0),
      new GuideFormula(24578, 1040, 1032, 0),
      new GuideFormula(24578, 1024, 1080, 0),
      new GuideFormula(16393, 10800, 1068, 0),
      new GuideFormula(16394, 10800, 1068, 0),
      new GuideFormula(24585, 1026, 1068, 0),
      new GuideFormula(24586, 1026, 1068, 0),
      new GuideFormula(8192, 1069, 10800, 0),
      new GuideFormula(8192, 1070, 10800, 0),
      new GuideFormula(8192, 1071, 10800, 0),
      new GuideFormula(8192, 1072, 10800, 0),
      new GuideFormula(40960, 1025, 0, 1024),
      new GuideFormula(8206, 0, 360, 0),
      new GuideFormula(40966, 1077, 0, 1078),
      new GuideFormula(24576, 1025, 1079, 0) };
  
  static ChartBounds[] presetMeta = {
      new ChartBounds(3200, 3200, 18400, 18400) };
  
  /**
   * Defaults for the three adjustments. paintAll replaces the whole array when the element's
   * pattern has items, and the new values stay on this instance for later paints.
   */
  private int[] adjustValues = new int[] { 11796480, 0, 5500 };
  
  ShapeLayoutPreset(Canvas canvas, float x, float y, ShapeNode2 node) {
    super(canvas, x, y, node);
  }
  
  @Override
  void paintAll() {
    // The int casts truncate the bounds, so a width of 10.7 becomes 10.
    int left = (int)this.element.getPosX();
    int top = (int)this.element.getPosY();
    int width = (int)this.element.getWidth();
    int height = (int)this.element.getHeight();
    Rect bounds = new Rect(left, top, width, height);
    // State is saved before setOption so that restoreState at the end undoes the option.
    GraphicsState savedState = this.canvas.saveState();
    this.canvas.setOption(4, true);
    // 按已设置的调整项（327、328、329）覆盖默认调整值。
    if (this.element.pattern.items.size() > 0) {
      int firstAdjust, secondAdjust, thirdAdjust;
      switch (this.element.pattern.items.size()) {
        // A single item is matched by id: 327 sets the first value, 328 the second, and any other
        // id the third, with defaults in the remaining slots.
        case 1:
          if (((PathEntry)this.element.pattern.items.get(0)).getId() == 327) {
            firstAdjust = NumberParser.toInt(((PathEntry)this.element.pattern
                .items.get(0)).getValue());
            secondAdjust = 0;
            thirdAdjust = 5500;
            break;
          } 
          if (((PathEntry)this.element.pattern
              .items.get(0)).getId() == 328) {
            firstAdjust = 11796480;
            secondAdjust = NumberParser.toInt(((PathEntry)this.element.pattern.items
                .get(0)).getValue());
            thirdAdjust = 5500;
            break;
          } 
          firstAdjust = 11796480;
          secondAdjust = 0;
          thirdAdjust = NumberParser.toInt(((PathEntry)this.element.pattern
              .items.get(0)).getValue());
          break;
        // Two items are matched as the ordered id pairs 327 and 328, 327 and 329, or 328 and 329;
        // the unset slot keeps its default. For example, 327=5000 with 329=3000 gives {5000, 0,
        // 3000}.
        case 2:
          if (((PathEntry)this.element.pattern.items.get(0)).getId() == 327 && ((PathEntry)this.element.pattern
              .items.get(1)).getId() == 328) {
            firstAdjust = NumberParser.toInt(((PathEntry)this.element.pattern
                .items.get(0)).getValue());
            secondAdjust = NumberParser.toInt(((PathEntry)this.element.pattern
                .items.get(1)).getValue());
            thirdAdjust = 5500;
            break;
          } 
          if (((PathEntry)this.element.pattern
              .items.get(0)).getId() == 327 && ((PathEntry)this.element.pattern.items
              .get(1)).getId() == 329) {
            firstAdjust = NumberParser.toInt(((PathEntry)this.element.pattern
                .items.get(0)).getValue());
            secondAdjust = 0;
            thirdAdjust = NumberParser.toInt(((PathEntry)this.element.pattern
                .items.get(1)).getValue());
            break;
          } 
          if (((PathEntry)this.element.pattern
              .items.get(0)).getId() == 328 && ((PathEntry)this.element.pattern.items
              .get(1)).getId() == 329) {
            firstAdjust = 11796480;
            secondAdjust = NumberParser.toInt(((PathEntry)this.element.pattern
                .items.get(0)).getValue());
            thirdAdjust = NumberParser.toInt(((PathEntry)this.element.pattern
                .items.get(1)).getValue());
            break;
          } 
          firstAdjust = 0;
          secondAdjust = 0;
          thirdAdjust = 0;
          break;
        // Three items are read by position, and their ids are not checked.
        case 3:
          firstAdjust = NumberParser.toInt(((PathEntry)this.element.pattern
              .items.get(0)).getValue());
          secondAdjust = NumberParser.toInt(((PathEntry)this.element.pattern
              .items.get(1)).getValue());
          thirdAdjust = NumberParser.toInt(((PathEntry)this.element.pattern
              .items.get(2)).getValue());
          break;
        // Four or more items restore all three defaults.
        default:
          firstAdjust = 11796480;
          secondAdjust = 0;
          thirdAdjust = 5500;
          break;
      } 
      this.adjustValues = new int[] { firstAdjust, secondAdjust, thirdAdjust };
    } 
    // The model is rebuilt on each paint from the static tables and the current adjustValues.
    ChartModel2 model = new ChartModel2(presetPointsA, presetCodes, presetCommands, this.adjustValues,
        presetMeta, 21600, 21600, -2147483648, -2147483648, presetPointsB);
    // An unset child-helper colour is set to white on the element itself before the renderer reads
    // it, so the element keeps white after this paint.
    if (this.element.getChildHelper().isUnset())
      this.element.getChildHelper().setColor(Color.white());
    ChartRenderer renderer = new ChartRenderer(99, left, top, width, height, this.element
        .getSpacingHelper().getColor(), this.element
        .getSpacingHelper().getWidth(), this.element
        .getChildHelper().getColor(), model);
    renderer.setScale(this.element.getRotation());
    renderer.draw(this.canvas, this.element, bounds);
    // Text is painted after the shape so it sits on top, and before restoreState so it draws with
    // the same canvas option.
    super.paintText();
    this.canvas.restoreState(savedState);
  }
}
