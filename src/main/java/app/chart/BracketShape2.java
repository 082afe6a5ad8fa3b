package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class BracketShape2 extends ElementRenderer {
  BracketShape2(Canvas canvas, float x, float y, PageLayoutOptions layout) {
    super(canvas, x, y, layout);
  }
  
  /**
   * Keeps the middle two thirds of the width at full height; a rect at x 0 with width 60 becomes x
   * 10, width 40.
   */
  private Rect narrowRect(Rect rect) {
    float f1 = rect.getX() + rect.getWidth() / 6.0F;
    float f2 = rect.getY();
    float f3 = rect.getWidth() * 2.0F / 3.0F;
    float f4 = rect.getHeight();
    return new Rect(f1, f2, f3, f4);
  }
  
  /**
   * Each arc is 0.3 of the width wide. In orientations 1 and 2 the straight edges join the arcs at
   * 0.15 and 0.85 of the width. Values other than 1–4 give an empty path.
   */
  @Override
  PathBuilder createPaint(Rect rect) {
    float f1 = rect.getX();
    float f2 = rect.getY();
    float f3 = rect.getWidth();
    float f4 = rect.getHeight();
    PathBuilder path = new PathBuilder();
    switch (this.element.columnSpan) {
      case 1:
      case 2:
        path.addArc(f1, f2, f3 * 0.3F, f4, 90.0F, 180.0F);
        path.addLine(f1 + 0.15F * f3, f2, f1 + f3 * 0.85F, f2);
        path.addArc(f1 + f3 * 0.85F, f2, f3 * 0.3F, f4, 270.0F, -180.0F);
        path.addLine(f1 + f3 * 0.85F, f2 + f4, f1 + 0.15F * f3, f2 + f4);
        break;
      case 3:
      case 4:
        path.addLine(f1, f2, f1 + f3 * 0.85F, f2);
        path.addArc(f1 + rect.getWidth() * 0.7F, f2, f3 * 0.3F, f4, 270.0F, 180.0F);
        path.addLine(f1 + f3 * 0.85F, f2 + f4, f1, f2 + f4);
        path.addArc(f1 - 0.15F * f3, f2, f3 * 0.3F, f4, 90.0F, -180.0F);
        break;
    } 
    return path;
  }
  
  @Override
  void drawLabel(Rect rect) { super.drawLabel(narrowRect(rect)); }
}
