/*
 * Holds a point with a width and height; the three-argument constructor sets all of them,
 * otherwise they stay null and zero.
 */
package app.chart;

import app.chart.common.util.geom.Point;

final class Anchor2 {
  Point renderer;
  
  float width;
  
  float height;
  
  public Anchor2() {}
  
  Anchor2(Point paramPoint, float paramFloat1, float paramFloat2) {
    this.renderer = paramPoint;
    this.width = paramFloat1;
    this.height = paramFloat2;
  }
}
