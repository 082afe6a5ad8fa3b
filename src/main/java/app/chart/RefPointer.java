/*
 * Token that resolves a field or calculated-item reference through the worksheet evaluator's pivot
 * context and caches the result.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class RefPointer extends BaseToken {
   public RefPointer(byte[] arr, int len) {
      super(arr, len, 6);
   }

   @Override
   public NodeView getChild(CellCalc ic) {
      NodeView ct;
      // Only a non-null cached result is reused; a null one is computed again on the next call.
      if(this.cache != null) {
         ct = this.cache.result;
         if(ct != null) {
            return ct;
         }
      } else {
         this.cache = new CallCache();
      }

      // The index is read from the token bytes two past pos; sorted layouts take the
      // calculated-item path.
      int len = ByteReader.read(this.bytes, this.pos + 2);
      if(ic.sheetRef.getWorksheet().getEvaluator().getContext() != null) {
         PivotLayout bl = (PivotLayout)ic.sheetRef.getWorksheet().getEvaluator().getContext();
         if(bl.sorted) {
            this.cache.result = bl.evaluateCalculatedItem(len, ic);
         } else {
            this.cache.result = bl.evaluateFieldReference(len, ic);
         }

         ct = this.cache.result;
         return ct;
      } else {
         this.cache.result = null;
         return null;
      }
   }
}
