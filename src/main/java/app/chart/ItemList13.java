/*
 * Keeps a list of range bounds and an int of bit flags that are set, cleared and tested by mask.
 */
package app.chart;

import java.util.ArrayList;
import app.chart.graphics.core.util.ListUtils;

public class ItemList13 {
   int flags;
   ArrayList items;

   ItemList13() {
      this.items = new ArrayList();
   }

   public int addItem(RangeBounds2 bounds) {
      ListUtils.add(this.items, bounds);
      return this.items.size() - 1;
   }

   /**
    * With clear true the mask bits are removed, otherwise they are added; for example flags 5 with
    * setFlag(4, true) gives 1.
    */
   public void setFlag(int flag, boolean clear) {
      this.flags = clear?~flag & this.flags:flag | this.flags;
   }

   public boolean isFlagClear(int flag) {
      return (flag & this.flags) == 0;
   }
}
