/*
 * Draws a shape from fixed geometry tables scaled into the element's box, then lays out its text
 * label. paintAll builds a ChartModel2 from the static tables, a 21600 by 21600 coordinate size
 * and one adjustable value taken from the element's first pattern entry, defaulting to 1800, and
 * draws it through a ChartRenderer. paintText reads the same value again, scales it to the box,
 * shrinks the text rectangle by it and by the border width, and draws the label, all before
 * paintAll restores the canvas state.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;

class PageSetupRenderer extends ShapeRenderer {
  /**
   * Static point table shared by every instance and passed unchanged as the first ChartModel2
   * argument.
   */
  static ArcPoint[] pointSpecs = new ArcPoint[] {
      new ArcPoint(-2147483644, 0),
      new ArcPoint(Integer.MIN_VALUE, -2147483647),
      new ArcPoint(Integer.MIN_VALUE, -2147483642),
      new ArcPoint(0, 10800),
      new ArcPoint(Integer.MIN_VALUE, -2147483641),
      new ArcPoint(Integer.MIN_VALUE, -2147483646),
      new ArcPoint(-2147483644, 21600),
      new ArcPoint(-2147483640, 21600),
      new ArcPoint(-2147483645, -2147483646),
      new ArcPoint(-2147483645, -2147483641),
      new ArcPoint(21600, 10800),
      new ArcPoint(-2147483645, -2147483642),
      new ArcPoint(-2147483645, -2147483647),
      new ArcPoint(-2147483640, 0),
      new ArcPoint(-2147483644, 0),
      new ArcPoint(-2147483644, 0),
      new ArcPoint(Integer.MIN_VALUE, -2147483647),
      new ArcPoint(Integer.MIN_VALUE, -2147483642),
      new ArcPoint(0, 10800),
      new ArcPoint(Integer.MIN_VALUE, -2147483641),
      new ArcPoint(Integer.MIN_VALUE, -2147483646),
      new ArcPoint(-2147483644, 21600),
      new ArcPoint(-2147483640, 21600),
      new ArcPoint(-2147483645, -2147483646),
      new ArcPoint(-2147483645, -2147483641),
      new ArcPoint(21600, 10800),
      new ArcPoint(-2147483645, -2147483642),
      new ArcPoint(-2147483645, -2147483647),
      new ArcPoint(-2147483640, 0)
  };

  /**
   * Static table passed unchanged as the second ChartModel2 argument.
   */
  static int[] dashPattern = new int[] {
      42753, 1, 43009, 42753, 1, 43009,
      1, 42753, 1, 43009, 42753, 1, 43009,
      1, 24576, 32784, 42753, 1, 43009,
      42753, 1, 43009, 32768, 42753, 1,
      43009, 42753, 1, 43009, 32768
  };

  /**
   * The midpoints of the 21600 square's top, left, bottom and right edges, passed as the last
   * ChartModel2 argument.
   */
  static ArcPoint[] sizePoints = new ArcPoint[] {
      new ArcPoint(10800, 0),
      new ArcPoint(0, 10800),
      new ArcPoint(10800, 21600),
      new ArcPoint(21600, 10800)
  };

  /**
   * Static guide table passed as the third ChartModel2 argument.
   */
  static GuideFormula[] arcSpecs = new GuideFormula[] {
      new GuideFormula(24576, 320, 327, 0),
      new GuideFormula(24576, 321, 327, 0),
      new GuideFormula(40960, 323, 0, 327),
      new GuideFormula(40960, 322, 0, 327),
      new GuideFormula(8193, 1024, 2, 1),
      new GuideFormula(8193, 327, 2, 1),
      new GuideFormula(32768, 10800, 0, 327),
      new GuideFormula(32768, 21600, 0, 1030),
      new GuideFormula(40960, 322, 0, 1029),
      new GuideFormula(8193, 327, 1, 3),
      new GuideFormula(24576, 1033, 327, 0),
      new GuideFormula(24576, 320, 1034, 0),
      new GuideFormula(24576, 321, 1033, 0),
      new GuideFormula(40960, 322, 0, 1034),
      new GuideFormula(40960, 323, 0, 1033)
  };

  /**
   * Single-entry static table passed as the fifth ChartModel2 argument.
   */
  static ChartBounds[] shapeSpecs = new ChartBounds[] {
      new ChartBounds(
          new ArcPoint(-2147483637, -2147483636),
          new ArcPoint(-2147483635, -2147483634)
      )
  };
  /**
   * One-element array holding the adjustable value, passed as the fourth ChartModel2 argument.
   * paintAll replaces it on each call, so the constructor's 1800 lasts only until the first paint.
   */
  private int[] widthArray;

  PageSetupRenderer(Canvas canvas, float x, float y, ShapeNode2 rawChartElement) {
    super(canvas, x, y, rawChartElement);
    this.widthArray = new int[] {1800};
  }

  @Override
  void paintAll() {
    int left = (int)this.element.getPosX();
    int top = (int)this.element.getPosY();
    int width = (int)this.element.getWidth();
    int height = (int)this.element.getHeight();
    Rect rect = new Rect(left, top, width, height);
    GraphicsState graphicsState = this.canvas.saveState();
    this.canvas.setRenderingOption(4, true);
    // The first pattern entry's value is parsed as an int, so an entry of "2700" draws with 2700,
    // and an element without entries goes back to 1800 instead of keeping an earlier value.
    if (this.element.pattern.items.size() > 0) {
      this.widthArray = new int[] {NumberParser.toInt(((PathEntry)this.element.pattern.items.get(0)).getValue())};
    } else {
      this.widthArray = new int[] {1800};
    }
    ChartModel2 chartModel = new ChartModel2(
        pointSpecs,
        dashPattern,
        arcSpecs,
        this.widthArray,
        shapeSpecs,
        21600,
        21600,
        Integer.MIN_VALUE,
        Integer.MIN_VALUE,
        sizePoints
    );
    // Falls back to the default style when none is set
    if (this.element.getChildHelper().isUnset()) {
      // The color is set on the element itself, so the white default stays in place after
      // painting.
      this.element.getChildHelper().setColor(Color.white());
    }

    // The renderer gets the box, the spacing helper's color and width, the child helper's color
    // and the model; its first argument is the fixed value 186.
    ChartRenderer chartRenderer = new ChartRenderer(
        186,
        left,
        top,
        width,
        height,
        this.element.getSpacingHelper().getColor(),
        this.element.getSpacingHelper().getWidth(),
        this.element.getChildHelper().getColor(),
        chartModel
    );
    chartRenderer.setScale(this.element.getRotation());
    chartRenderer.draw(this.canvas, this.element, rect);
    // The label is drawn while the state saved above is still active, and restoreState runs only
    // after it.
    this.paintText();
    this.canvas.restoreState(graphicsState);
  }

  @Override
  void paintText() {
    this.canvas.reset();
    Rect rect = this.element.getOuterRect();
    float width = this.element.getOuterRect().getWidth();
    float height = this.element.getOuterRect().getHeight();
    // Default adjustable value, the same one paintAll uses when the element has no pattern
    // entries.
    float adjustment = 1800.0f;
    if (this.element.pattern.items.size() > 0) {
      adjustment = NumberParser.toFloat(Integer.valueOf(((PathEntry)this.element.pattern.items.get(0)).getValue()));
    }

    // The value is in 21600ths of the shorter side: a 300 by 200 box with 1800 gives 200 × 1800 /
    // 21600 ≈ 16.7.
    adjustment = (width > height ? height : width) * adjustment / 21600.0f;
    if (!this.element.getSpacingHelper().isNone()) {
      // With a border, grow is called with negative amounts: horizontally half of the scaled value
      // plus 16 times the border width, vertically only half of the border part. A border width of
      // 1 with the example above gives about -16.3 and -8.
      rect.grow(-(adjustment + this.element.getSpacingHelper().getWidth() * 16.0f) / 2.0f, -(this.element.getSpacingHelper().getWidth() * 16.0f / 2.0f));
    }

    float indent = ShapeFactory.quarter(this.element.getStrokeStyle().getInset());
    // Join styles 7 and 9 move the left edge right by the indent only when the path helper's left
    // is 0. Styles 0 and 8 narrow the width when its right is 0. Other styles keep the rectangle
    // as it is.
    if (this.element.getLineJoinStyle() == 7 || this.element.getLineJoinStyle() == 9) {
      if ((int)this.element.getPathHelper().getLeft() == 0) {
        rect.setLeft(rect.getLeft() + indent);
      }
    } else if ((this.element.getLineJoinStyle() == 0 || this.element.getLineJoinStyle() == 8) && (int)this.element.getPathHelper().getRight() == 0) {
      rect.setWidth(rect.getWidth() - indent);
    }

    // A text that is only a newline draws no label.
    if (!this.element.getText().equals("\n")) {
      ShapeFactory.drawLabel(
          this.canvas,
          this.element,
          rect,
          this.element.getText(),
          this.element.getOpacityLevel(),
          this.element.getStrokeStyle(),
          this.element.getFillStyle(),
          this.element.getLineJoinStyle(),
          this.element.getLineCapStyle()
      );
    }
  }
}
