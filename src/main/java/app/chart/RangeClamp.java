/*
 * Grows element 0 of a rectangle array so it reaches a coordinate: alignStart on the x axis,
 * alignEnd on the y axis, and alignRange both, using a point's x and y.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;

final class RangeClamp {
   // Grows the first region horizontally until it covers value.
   public static void alignStart(Rect[] regions, float value) {
      if (value < regions[0].getLeft()) {
         // Width is taken from the current right edge before left moves, e.g. left 10, right 30,
         // value 4 gives width 26, left 4.
         regions[0].setWidth(regions[0].getRight() - value);
         regions[0].setLeft(value);
      } else if (value > regions[0].getRight()) {
         regions[0].setWidth(value - regions[0].getLeft());
      }

   }

   public static void alignRange(Rect[] clip, Point range) {
      alignStart(clip, range.getX());
      alignEnd(clip, range.getY());
   }

   // Grows the first region vertically until it covers value.
   public static void alignEnd(Rect[] silhouette, float value) {
      if (value < silhouette[0].getTop()) {
         silhouette[0].setHeight(silhouette[0].getBottom() - value);
         silhouette[0].setTop(value);
      } else if (value > silhouette[0].getBottom()) {
         silhouette[0].setHeight(value - silhouette[0].getTop());
      }

   }
}
