/*
 * Builds a right-triangle outline whose right-angle corner can be clipped by a diagonal cut.
 * createPaint sizes the cut from the element's first adjustment, or from half the rect when there
 * is none. It then chooses one of three outcomes: a plain triangle when the cut is zero or
 * negative, the whole rectangle when the cut spans the full height, or otherwise a four-point
 * outline whose clipped corner depends on columnSpan. Every point is placed from initialX and
 * initialY; only the rect's width and height are read.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class CornerShape extends ElementRenderer {
  CornerShape(Canvas canvas, float x, float y, PageLayoutOptions layout) {
    super(canvas, x, y, layout);
  }
  
  @Override
  PathBuilder createPaint(Rect rect) {
    PathBuilder path = new PathBuilder();
    Point[] points = new Point[4];
    float cutHeight, cutWidth;
    // The first adjustment is a fraction of 100000 applied to both sides: 25000 on a 200 by 100
    // rect gives cutHeight 25 and cutWidth 50. The default 0.5 equals 50000.
    if (this.element.getAdjustments() != null && this.element
        .getAdjustments().values
        .size() > 0) {
      cutHeight = rect.getHeight() * NumberParser.toFloat(this.element
          .getAdjustments().values
          .get(0)) / 100000.0F;
      cutWidth = rect.getWidth() * NumberParser.toFloat(this.element
          .getAdjustments().values
          .get(0)) / 100000.0F;
    } else {
      cutHeight = rect.getHeight() * 0.5F;
      cutWidth = rect.getWidth() * 0.5F;
    } 
    // A zero or negative cut draws the uncut triangle with its right angle at the top-left, (0,0),
    // (w,0), (0,h), whatever the columnSpan.
    if (cutHeight <= 0.0F) {
      points[0] = new Point(this.initialX, this.initialY);
      points[1] = new Point(rect.getWidth() + this.initialX, this.initialY);
      points[2] = new Point(this.initialX, rect.getHeight() + this.initialY);
      path.addSegment(points[0], points[1]);
      path.addSegment(points[1], points[2]);
      path.addSegment(points[2], points[0]);
      path.close();
    } else if (Math.abs(cutHeight - rect.getHeight()) < 1.0E-5D) {
      path.addRect(new Rect(this.initialX, this.initialY, rect.getWidth(), rect
            .getHeight()));
    } else {
      // Otherwise a four-point outline is drawn, and orientation sets where the cut sits.
      switch (this.element.columnSpan) {
        case 1:
          points[0] = new Point(this.initialX, cutHeight + this.initialY);
          points[1] = new Point(cutWidth + this.initialX, this.initialY);
          points[2] = new Point(rect.getWidth() + this.initialX, this.initialY);
          points[3] = new Point(this.initialX, rect.getHeight() + this.initialY);
          break;
        case 2:
          points[0] = new Point(this.initialX, this.initialY);
          points[1] = new Point(rect.getWidth() + this.initialX, rect.getHeight() + this.initialY);
          points[2] = new Point(cutWidth + this.initialX, rect.getHeight() + this.initialY);
          points[3] = new Point(this.initialX, rect.getHeight() - cutHeight + this.initialY);
          break;
        case 3:
          points[0] = new Point(rect.getWidth() + this.initialX, this.initialY);
          points[1] = new Point(rect.getWidth() + this.initialX, rect.getHeight() - cutHeight + this.initialY);
          points[2] = new Point(rect.getWidth() - cutWidth + this.initialX, rect.getHeight() + this.initialY);
          points[3] = new Point(this.initialX, rect.getHeight() + this.initialY);
          break;
        case 4:
          points[0] = new Point(this.initialX, this.initialY);
          points[1] = new Point(rect.getWidth() - cutWidth + this.initialX, this.initialY);
          points[2] = new Point(rect.getWidth() + this.initialX, cutHeight + this.initialY);
          points[3] = new Point(rect.getWidth() + this.initialX, rect.getHeight() + this.initialY);
          break;
      } 
      // The fourth segment returns to the first point, closing the quadrilateral before close() is
      // called.
      path.addSegment(points[0], points[1]);
      path.addSegment(points[1], points[2]);
      path.addSegment(points[2], points[3]);
      path.addSegment(points[3], points[0]);
      path.close();
    } 
    return path;
  }
}
