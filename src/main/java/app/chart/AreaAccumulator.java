/*
 * Keeps a running sum of squares over number pairs, which neutralResult returns as a NumberValue;
 * combine and combineRepeated add to that shared total and return null.
 */
package app.chart;

class AreaAccumulator implements PairFunction {
   private double area = 0.0D;

   @Override
   public NodeView neutralResult() {
      return new NumberValue(this.area);
   }

   @Override
   public NodeView combine(double d1, double d2) {
      this.area += d1 * d1 + d2 * d2;
      return null;
   }

   @Override
   public NodeView combineRepeated(double start, double count, int step) {
      // Start 2, count 3 and step 4 add (4 + 9) * 4 = 52; when both are zero it returns
      // BoolExpression.DEFAULT and adds nothing.
      if (start == 0.0D) {
         if (count == 0.0D) {
            return BoolExpression.DEFAULT;
         }

         this.area += count * count * (double)step;
      } else if (count == 0.0D) {
         this.area += start * start * (double)step;
      } else {
         this.area += (start * start + count * count) * (double)step;
      }

      return null;
   }

   @Override
   public NodeView nonNumericResult() {
      return ErrorValue.DEFAULT;
   }
}
