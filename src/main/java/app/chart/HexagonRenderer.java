package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class HexagonRenderer extends ElementRenderer {
  private Rect cachedBounds = new Rect();

  HexagonRenderer(Canvas targetCanvas, float x, float y,
                  PageLayoutOptions node) {
    super(targetCanvas, x, y, node);
  }

  /**
   * The corner inset is 20% of the width by default. When adjust values exist, it is the first
   * value divided by 100000, times the shorter side: 100x60 with 25000 gives 15. It is capped at
   * half the width.
   */
  private float computeInset(Rect rect) {
    float f = rect.getWidth() * 0.2F;
    if (((this.element.getAdjustments() != null) && (this.element.getAdjustments().items.size() > 0))) {
      f = Math.min(rect.getWidth(), rect.getHeight()) * NumberParser.toFloat(this.element.getAdjustments().items.get(0)) / 100000.0F;
    }
    float f2 = rect.getWidth() / 2.0F;
    if (f > f2) {
      f = f2;
    }
    return f;
  }

  private Rect insetBounds(Rect rect) {
    // Opcode 117 reuses the bounds stored by the last createPaint. Before any paint, this is an
    // empty Rect.
    if (this.element.getOpcode() == 117) {
      return this.cachedBounds;
    }
    float f1 = computeInset(rect);
    Rect contentRect = this.element.getContentRect();
    float f2;
    float f3;
    // A near-zero inset falls back to 9% margins. Otherwise the horizontal margin f1*f4/(f1+f4) is
    // smaller than both f1 and f4. The vertical margin keeps the content's aspect ratio. The rect
    // passed in is modified in place.
    if (f1 < 1.0E-4D) {
      f2 = contentRect.getWidth() * 0.09F;
      f3 = contentRect.getHeight() * 0.09F;
    } else {
      float f4 = contentRect.getWidth() * 0.8F;
      f2 = f1 * f4 / (f1 + f4);
      f3 = contentRect.getHeight() / contentRect.getWidth() * f2;
    }
    rect.setX(rect.getX() + f2);
    rect.setWidth(rect.getWidth() - f2 * 2.0F);
    rect.setY(rect.getY() + f3);
    rect.setHeight(rect.getHeight() - f3 * 2.0F);
    return rect;
  }

  @Override
  PathBuilder createPaint(Rect rect) {
    PathBuilder path = new PathBuilder();
    float f1 = computeInset(rect);
    // A non-positive inset draws a plain rectangle and leaves cachedBounds unchanged.
    if (f1 <= 0.0F) {
      path.addRect(rect);
      path.closeFigure();
      return path;
    }
    // Points go clockwise on screen: top-left, top-right, right middle, bottom-right, bottom-left,
    // left middle. They are offset by initialX and initialY, not by rect's x and y.
    Point[] points = new Point[6];
    points[0] = new Point(f1 + this.initialX, this.initialY);
    points[1] = new Point(rect.getWidth() - f1 + this.initialX, this.initialY);
    points[2] = new Point(rect.getWidth() + this.initialX, rect.getHeight() / 2.0F + this.initialY);
    points[3] = new Point(rect.getWidth() - f1 + this.initialX, rect.getHeight() + this.initialY);
    points[4] = new Point(f1 + this.initialX, rect.getHeight() + this.initialY);
    points[5] = new Point(this.initialX, rect.getHeight() / 2.0F + this.initialY);
    path.addLine(points[0], points[1]);
    path.addLine(points[1], points[2]);
    path.addLine(points[2], points[3]);
    path.addLine(points[3], points[4]);
    path.addLine(points[4], points[5]);
    path.addLine(points[5], points[0]);
    path.closeFigure();
    // The cached bounds span the flat top edge in width and the full height.
    this.cachedBounds = new Rect(points[0].getX(), points[0].getY(), points[1].getX() - points[0].getX(), points[4].getY() - points[0].getY());
    return path;
  }

  @Override
  void updateBounds() {
    super.drawLabel(insetBounds(this.element.getContentRect()));
  }
}
