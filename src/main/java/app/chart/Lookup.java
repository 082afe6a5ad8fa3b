/*
 * Plain holder pairing a count with an array of RangeBounds2 entries.
 */
package app.chart;

class Lookup {
   int count;
   RangeBounds2[] items;
}
