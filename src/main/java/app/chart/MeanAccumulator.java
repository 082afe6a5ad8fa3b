/*
 * Keeps a running arithmetic mean that is updated one value at a time, so no sum is stored. Nulls
 * and skipped positions count as zeros, and a count below 1 yields the division-by-zero error.
 */
package app.chart;

class MeanAccumulator extends AccumulatorBase {
   private int count = 0;
   private double mean = 0.0D;

   public MeanAccumulator(boolean first, boolean second) {
      super(first, false, second);
   }

   @Override
   public NodeView getResult() {
      return this.count < 1?ErrorValue.DIV_ZERO:new NumberValue(this.mean);
   }

   @Override
   protected NodeView accept(double value) {
      ++this.count;
      // Example: mean 2 after one value, then 4 arrives: count 2, mean 2 + (4-2)/2 = 3.
      this.mean += (value - this.mean) / (double)this.count;
      return null;
   }

   @Override
   protected NodeView acceptWeighted(double value, int weight) {
      this.mean = this.mean * ((double)this.count / (double)(this.count + weight)) + value * ((double)weight / (double)(this.count + weight));
      this.count += weight;
      return null;
   }

   @Override
   protected NodeView skip(int skipped) {
      if(this.count > 0 && this.mean != 0.0D) {
         // Scaling by the old share adds zeros: a mean of 4 over 2 values with 2 skipped becomes
         // 4*2/4 = 2.
         this.mean *= (double)this.count / (double)(this.count + skipped);
      }

      this.count += skipped;
      return null;
   }

   @Override
   protected boolean skipsNulls() {
      return false;
   }

   @Override
   protected NodeView acceptNull() {
      if(this.count > 0 && this.mean != 0.0D) {
         this.mean *= (double)this.count / (double)(this.count + 1);
      }

      ++this.count;
      return null;
   }
}
