package app.chart;

import app.chart.common.util.ByteReader;

class RefPointer extends BaseToken {
   public RefPointer(byte[] arr, int len) {
      super(arr, len, 6);
   }

   @Override
   public NodeView getChild(CellCalc ic) {
      NodeView ct;
      if(this.cache != null) {
         ct = this.cache.result;
         if(ct != null) {
            return ct;
         }
      } else {
         this.cache = new CallCache();
      }

      int len = ByteReader.read(this.bytes, this.pos + 2);
      if(ic.calcStack.owner.getLayout() != null) {
         PivotLayout bl = (PivotLayout)ic.calcStack.owner.getLayout();
         if(bl.sorted) {
            this.cache.result = bl.findSorted(len, ic);
         } else {
            this.cache.result = bl.findLinear(len, ic);
         }

         ct = this.cache.result;
         return ct;
      } else {
         this.cache.result = null;
         return null;
      }
   }
}
