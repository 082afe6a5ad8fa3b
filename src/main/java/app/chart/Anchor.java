/*
 * Plain holder pairing a RangeBounds2 with an integer index.
 */
package app.chart;

class Anchor {
    RangeBounds2 bounds;
    int index;
}
