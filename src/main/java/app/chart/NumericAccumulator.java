package app.chart;

class NumericAccumulator extends BaseStrategy implements CombineStrategy {
   public NumericAccumulator(CellCalc context) {
      super(context);
   }

   @Override
   public CombineStrategy copyFor(CellCalc context) {
      if (context == null) {
         context = this.source;
      }

      return new NumericAccumulator(context);
   }

   // multiplies numeric arguments until a non-numeric one appears
   @Override
   public boolean accept(int argIndex, NodeView argument) {
      // From here on, only the resolved node is examined.
      argument = argument.getParent(this.source);
      if (argument.getDepth() == 0) {
         this.index = argIndex;
         this.node = argument;
         return true;
      } else {
         // Once a non-number or an empty number has been seen, the result stays ZERO until
         // begin().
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
   public NodeView getFallback(boolean flag) {
      return this.visible ? new NumberValue(this.width) : NumberValue.ZERO;
   }

   @Override
   public void begin() {
      this.visible = true;
      // The product starts at 1.0, the neutral value for multiplication, so begin() must run
      // before the first argument.
      this.width = 1.0D;
   }

   @Override
   public NodeView finish() {
      return this.visible ? new NumberValue(this.width) : NumberValue.ZERO;
   }
}
