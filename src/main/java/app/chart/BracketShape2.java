/*
 * Builds the outline of a shape with elliptical arcs at its left and right ends, joined by
 * straight top and bottom edges. createPaint picks the arc placement from the element's
 * columnSpan: values 1 and 2 share one layout, 3 and 4 share another. drawLabel passes the parent
 * a rect narrowed to its middle, so text stays away from the curved ends.
 */
package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class BracketShape2 extends ElementRenderer {
  BracketShape2(Canvas canvas, float x, float y, PageLayoutOptions layout) {
    super(canvas, x, y, layout);
  }
  
  /**
   * Keeps the full height and centres a band two thirds as wide: a rect at x 0 with width 60
   * becomes x 10 with width 40.
   */
  private Rect narrowRect(Rect rect) {
    float x = rect.getX() + rect.getWidth() / 6.0F;
    float y = rect.getY();
    float width = rect.getWidth() * 2.0F / 3.0F;
    float height = rect.getHeight();
    return new Rect(x, y, width, height);
  }
  
  @Override
  PathBuilder createPaint(Rect rect) {
    float x = rect.getX();
    float y = rect.getY();
    float width = rect.getWidth();
    float height = rect.getHeight();
    PathBuilder path = new PathBuilder();
    // A columnSpan outside 1 to 4 matches no case, so an empty path is returned.
    switch (this.element.columnSpan) {
      case 1:
      case 2:
        path.addArc(x, y, width * 0.3F, height, 90.0F, 180.0F);
        path.addLine(x + 0.15F * width, y, x + width * 0.85F, y);
        path.addArc(x + width * 0.85F, y, width * 0.3F, height, 270.0F, -180.0F);
        path.addLine(x + width * 0.85F, y + height, x + 0.15F * width, y + height);
        break;
      case 3:
      case 4:
        path.addLine(x, y, x + width * 0.85F, y);
        path.addArc(x + rect.getWidth() * 0.7F, y, width * 0.3F, height, 270.0F, 180.0F);
        path.addLine(x + width * 0.85F, y + height, x, y + height);
        path.addArc(x - 0.15F * width, y, width * 0.3F, height, 90.0F, -180.0F);
        break;
    } 
    return path;
  }
  
  @Override
  void drawLabel(Rect rect) { super.drawLabel(narrowRect(rect)); }
}
