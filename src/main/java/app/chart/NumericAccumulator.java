package app.chart;

class NumericAccumulator extends BaseStroke implements Comparator2 {
   public NumericAccumulator(CellCalc context) {
      super(context);
   }

   @Override
   public Accumulator withOwner(CellCalc context) {
      if (context == null) {
         context = this.source;
      }

      return new NumericAccumulator(context);
   }

   // multiplies numeric arguments until a non-numeric one appears
   @Override
   public boolean evaluateArg(int argIndex, Node argument) {
      // From here on, only the resolved node is examined.
      argument = argument.getParent(this.source);
      if (argument.getDepth() == 0) {
         this.index = argIndex;
         this.fill = argument;
         return true;
      } else {
         // Once a non-number or an empty number has been seen, the result stays ZERO until
         // reset().
         if (this.visible) {
            if (argument.getDepth() == 3) {
               NumberValue number = (NumberValue)argument;
               if (!number.isEmpty()) {
                  this.width *= number.getValue();
                  return false;
               }
            }

            this.visible = false;
         }

         return false;
      }
   }

   @Override
   public Node toValue(boolean flag) {
      return this.visible ? new NumberValue(this.width) : NumberValue.ZERO;
   }

   @Override
   public void reset() {
      this.visible = true;
      // The product starts at 1.0, the neutral value for multiplication, so reset() must run
      // before the first argument.
      this.width = 1.0D;
   }

   @Override
   public Node currentValue() {
      return this.visible ? new NumberValue(this.width) : NumberValue.ZERO;
   }
}
