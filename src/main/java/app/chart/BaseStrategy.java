/*
 * Holds shared state for StrategySettings implementations (result node, visibility, an index
 * starting at -1 and a width) around a CellCalc given at construction; getResult and getIndex hand
 * that state back, and isFinal always answers true.
 */
package app.chart;

/**
 * Base for combining strategies: always enabled, setEnabled has no effect, and the type is fixed at 6.
 */
abstract class BaseStrategy implements StrategySettings {
   protected NodeView node;
   protected boolean visible = true;
   protected int index = -1;
   protected double width = 0.0D;
   protected CellCalc source;

   protected BaseStrategy(CellCalc source) {
      this.source = source;
   }

   @Override
   public void setEnabled(boolean value) {
   }

   @Override
   public boolean isEnabled() {
      return true;
   }

   @Override
   public int getType() {
      return 6;
   }

   @Override
   public void copyFrom(CellCalc source) {
      // Overwrites the held calc's row and column with those of the argument; passing the held
      // instance itself changes nothing.
      CalcBase target = this.source;
      if(source != target) {
         target.row = source.row;
         target.column = source.column;
      }

   }

   public boolean isFinal() {
      return true;
   }

   public NodeView getResult() {
      return this.node;
   }

   public int getIndex() {
      return this.index;
   }
}
