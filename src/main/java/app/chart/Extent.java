/*
 * Mutable pair of first and last integer positions, starting at 0 and -1. copyFrom takes over both
 * values from another extent, and the constructor does not use its argument.
 */
package app.chart;

public class Extent {
   private int first;
   private int last = -1;

   Extent(FilterColumn connection) {
      super();
   }

   public int getLast() {
      return this.last;
   }

   public void setLast(int last) {
      this.last = last;
   }

   void copyFrom(Extent other) {
      this.first = other.first;
      this.last = other.last;
   }

   public int getFirst() {
      return this.first;
   }

   public void setFirst(int first) {
      this.first = first;
   }
}
