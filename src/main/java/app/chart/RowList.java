package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.Iterator;

/**
 * Items stay sorted by row index with at most one row per index.
 */
public class RowList extends BaseTokenList<Connection> {
   private ConstantTypeA owner;

   RowList(ConstantTypeA var1) {
      this.owner = var1;
   }

   /**
    * Replaces a row with the same index, otherwise inserts in order, and returns its position;
    * scanning from the end makes appends cheap.
    */
   int insertSorted(Connection var1) {
      if(this.items.size() == 0) {
         ListUtil.add(this.items, var1);
         return 0;
      } else {
         for(int var2 = this.items.size() - 1; var2 >= 0; --var2) {
            Connection var3 = this.items.get(var2);
            if(var3.getRowIndex() == var1.getRowIndex()) {
               this.items.set(var2, var1);
               return var2;
            }

            if(var3.getRowIndex() < var1.getRowIndex()) {
               if(var2 == this.items.size() - 1) {
                  ListUtil.add(this.items, var1);
               } else {
                  this.items.add(var2 + 1, var1);
               }

               return var2 + 1;
            }
         }

         this.items.add(0, var1);
         return 0;
      }
   }

   Connection findRow(int var1) {
      for(int var2 = 0; var2 < this.items.size(); ++var2) {
         Connection var3 = this.items.get(var2);
         if(var3.getRowIndex() == var1) {
            return var3;
         }

         // The list is sorted, so the search stops at the first higher index.
         if(var3.getRowIndex() > var1) {
            return null;
         }
      }

      return null;
   }

   ConstantTypeA getOwner() {
      return this.owner;
   }

   ConstantTypeA getFilter() {
      return getOwner();
   }

   ConstantTypeA getHeader() {
      return getOwner();
   }

   /**
    * Rows missing here are created through get before copying, so this list may grow.
    */
   void mergeFrom(RowList var1) {
      if(var1.items != null && var1.items.size() != 0) {
         Iterator var2 = var1.items.iterator();

         while(var2.hasNext()) {
            Connection var3 = (Connection)var2.next();
            Connection var4 = this.get(var3.getRowIndex());
            var4.copyFrom(var3);
         }

      }
   }

   @Override
   public void removeAt(int var1) {
      this.items.remove(var1);
   }

   public Connection getRowAt(int var1) {
      return this.items.get(var1);
   }

   @Override
   public Connection get(int var1) {
      int var2 = 0;

      while(true) {
         if(var2 < this.items.size()) {
            Connection var3 = this.items.get(var2);
            if(var3.getRowIndex() == var1) {
               return var3;
            }

            if(var3.getRowIndex() <= var1) {
               ++var2;
               continue;
            }

            // Insert a new row before the first one with a higher index.
            Connection var5 = new Connection(this, var1);
            this.items.add(var2, var5);
            return var5;
         }

         Connection var4 = new Connection(this, var1);
         ListUtil.add(this.items, var4);
         return var4;
      }
   }
}
