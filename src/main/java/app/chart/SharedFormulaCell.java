/*
 * Formula cell that belongs to a shared formula, keeping a SharedFormulaInfo whose range
 * getSharedRef returns. It always reports itself shared, evaluable and not volatile.
 * copyWithOffset builds a copy at a new row and column with rewritten tokens and offset shared
 * data.
 */
package app.chart;

class SharedFormulaCell extends PortKey {
   private SharedFormulaInfo sharedRef;

   SharedFormulaCell(int row, int column, SharedFormulaInfo sharedRef) {
      super(row, column);
      this.sharedRef = sharedRef;
   }

   SharedFormulaCell(int row, int column, SharedFormulaInfo sharedRef, byte[] bytes) {
      super(row, column, bytes);
      this.sharedRef = sharedRef;
   }

   @Override
   PortKey copyWithOffset(int row, int column, Workbook4 source, Workbook4 target, ResourceIdMapper mapper) {
      // A new SharedFormulaInfo is made so the copy does not share its info with this cell.
      SharedFormulaCell copy = new SharedFormulaCell(row, column, new SharedFormulaInfo());
      copy.copyFrom(this);
      // tokens is assigned after copyFrom, so the rewritten tokens replace whatever copyFrom set.
      copy.tokens = CodeRewriter2.rewriteCode(this.tokens, -1, 0, 0, mapper);
      // Fills the new info from this cell's info, offset to the target row and column.
      copy.sharedRef.copyOffset(this.sharedRef, row, column);
      return copy;
   }

   @Override
   boolean canEvaluate(Worksheet worksheet) {
      return true;
   }

   @Override
   SharedFormulaInfo getFormulaData() {
      return this.sharedRef;
   }

   @Override
   boolean isVolatile(Worksheet worksheet) {
      return false;
   }

   @Override
   boolean isShared() {
      return true;
   }

   @Override
   RangeBounds2 getSharedRef() {
      return this.sharedRef.range;
   }
}
