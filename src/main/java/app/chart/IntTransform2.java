/*
 * Contract for transforming one int, combining two, and processing an int array.
 */
package app.chart;

interface IntTransform2 {
   int transform(int value);

   int combine(int first, int second);

   void transformAll(int[] values);
}
