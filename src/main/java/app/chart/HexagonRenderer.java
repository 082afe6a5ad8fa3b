/*
 * Draws a six-sided outline with pointed left and right ends and places the element's label inside
 * it. createPaint builds the outline from an inset taken from the element's first adjustment, then
 * caches the span of the flat top edge as a rectangle. updateBounds shrinks the content rect by
 * margins derived from the same inset and passes it to drawLabel. For opcode 117 the cached
 * rectangle is used instead, so createPaint must run first, or the initial empty Rect is used.
 */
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
   * The default inset is 20% of the width. With an adjustment it is min(width, height) * adj /
   * 100000, so 200×100 with 25000 gives 25. It is clamped to half the width so the two slanted
   * sides never cross.
   */
  private float computeInset(Rect rect) {
    float inset = rect.getWidth() * 0.2F;
    if (((this.element.getAdjustments() != null) && (this.element.getAdjustments().items.size() > 0))) {
      inset = Math.min(rect.getWidth(), rect.getHeight()) * NumberParser.toFloat(this.element.getAdjustments().items.get(0)) / 100000.0F;
    }
    float halfWidth = rect.getWidth() / 2.0F;
    if (inset > halfWidth) {
      inset = halfWidth;
    }
    return inset;
  }

  private Rect insetBounds(Rect rect) {
    if (this.element.getOpcode() == 117) {
      return this.cachedBounds;
    }
    float inset = computeInset(rect);
    Rect contentRect = this.element.getContentRect();
    float marginX;
    float marginY;
    // A near-zero inset falls back to 9% margins. Otherwise the horizontal margin inset*cap/(inset+cap) is
    // smaller than both inset and cap. The vertical margin keeps the content's aspect ratio. The rect
    // passed in is modified in place.
    if (inset < 1.0E-4D) {
      marginX = contentRect.getWidth() * 0.09F;
      marginY = contentRect.getHeight() * 0.09F;
    } else {
      float cap = contentRect.getWidth() * 0.8F;
      // Example: inset 40 and content width 200 give cap 160 and marginX 40*160/200 = 32; a
      // content height of 100 then gives marginY 16.
      marginX = inset * cap / (inset + cap);
      marginY = contentRect.getHeight() / contentRect.getWidth() * marginX;
    }
    rect.setX(rect.getX() + marginX);
    rect.setWidth(rect.getWidth() - marginX * 2.0F);
    rect.setY(rect.getY() + marginY);
    rect.setHeight(rect.getHeight() - marginY * 2.0F);
    return rect;
  }

  @Override
  PathBuilder createPaint(Rect rect) {
    PathBuilder path = new PathBuilder();
    float inset = computeInset(rect);
    // A zero or negative inset, such as from a zero adjustment, draws the plain rectangle instead.
    if (inset <= 0.0F) {
      path.addRect(rect);
      path.closeFigure();
      return path;
    }
    Point[] points = new Point[6];
    // Points are placed relative to initialX and initialY rather than the rect's x and y. They run
    // clockwise from the left end of the flat top edge.
    points[0] = new Point(inset + this.initialX, this.initialY);
    points[1] = new Point(rect.getWidth() - inset + this.initialX, this.initialY);
    points[2] = new Point(rect.getWidth() + this.initialX, rect.getHeight() / 2.0F + this.initialY);
    points[3] = new Point(rect.getWidth() - inset + this.initialX, rect.getHeight() + this.initialY);
    points[4] = new Point(inset + this.initialX, rect.getHeight() + this.initialY);
    points[5] = new Point(this.initialX, rect.getHeight() / 2.0F + this.initialY);
    path.addLine(points[0], points[1]);
    path.addLine(points[1], points[2]);
    path.addLine(points[2], points[3]);
    path.addLine(points[3], points[4]);
    path.addLine(points[4], points[5]);
    path.addLine(points[5], points[0]);
    path.closeFigure();
    // Spans from the top edge's left end to its right end, over the full height; insetBounds
    // returns it for opcode 117.
    this.cachedBounds = new Rect(points[0].getX(), points[0].getY(), points[1].getX() - points[0].getX(), points[4].getY() - points[0].getY());
    return path;
  }

  @Override
  void updateBounds() {
    super.drawLabel(insetBounds(this.element.getContentRect()));
  }
}
