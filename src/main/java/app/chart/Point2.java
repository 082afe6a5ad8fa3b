/*
 * Mutable pair of integer x and y coordinates, both starting at zero.
 */
package app.chart;

class Point2 {
  public int x = 0;
  public int y = 0;

  public Point2() {
  }
}
