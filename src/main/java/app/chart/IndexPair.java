/*
 * Holds a segment index and a point index, both starting at zero.
 */
package app.chart;

final class IndexPair {
   int segmentIndex = 0;
   int pointIndex = 0;

   IndexPair(int index) {
   }
}
