/*
 * Visitor that totals numeric cells from a frame and counts how many it added.
 */
package app.chart;

class SumAggregator implements CellVisitor {
   private double sum;
   private int count;
   private CellAddress range = new CellAddress();

   public double getSum() {
      return this.sum;
   }

   // Adds numeric cell values (double or integer) and counts them
   @Override
   public boolean visit(FrameView frame, int index) {
      // The same scratch CellAddress is reused for every resolve.
      CellAddress element = frame.resolve(index, this.range, 0);
      // Type 1 holds a Double and type 6 an Integer. Any other type returns false and is neither
      // summed nor counted.
      if(element.type == 1) {
         this.sum += ((Double)element.value).doubleValue();
      } else {
         if(element.type != 6) {
            return false;
         }

         this.sum += ((Integer)element.value).intValue();
      }

      ++this.count;
      return true;
   }

   public int getCount() {
      return this.count;
   }
}
