/*
 * Mutable holder of five int fields; pos starts at zero.
 */
package app.chart;

class IntRecord {
   int start;
   int end;
   int count;
   int index;
   int pos = 0;
}
