/*
 * Keeps FilterColumn rows in ascending row-index order, with at most one row per index. get finds
 * a row or creates it at its sorted place, insertSorted replaces or inserts a row, and findRow
 * stops early once it passes the index. mergeFrom goes through get, so rows missing here are
 * created before data is copied into them.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.Iterator;

public class RowList extends BaseTokenList<FilterColumn> {
   private ConstantTypeA owner;

   RowList(ConstantTypeA parent) {
      this.owner = parent;
   }

   /**
    * Scans from the end, and an equal index replaces the stored row. For example, with rows 2, 5
    * and 9, a new row 7 goes to position 2. The position used is returned.
    */
   int insertSorted(FilterColumn row) {
      if(this.items.size() == 0) {
         ListUtil.add(this.items, row);
         return 0;
      } else {
         for(int i = this.items.size() - 1; i >= 0; --i) {
            FilterColumn existing = this.items.get(i);
            if(existing.getRowIndex() == row.getRowIndex()) {
               this.items.set(i, row);
               return i;
            }

            if(existing.getRowIndex() < row.getRowIndex()) {
               if(i == this.items.size() - 1) {
                  ListUtil.add(this.items, row);
               } else {
                  this.items.add(i + 1, row);
               }

               return i + 1;
            }
         }

         this.items.add(0, row);
         return 0;
      }
   }

   /**
    * Stops as soon as it meets a higher index, so it depends on the list staying sorted.
    */
   FilterColumn findRow(int rowIndex) {
      for(int i = 0; i < this.items.size(); ++i) {
         FilterColumn row = this.items.get(i);
         if(row.getRowIndex() == rowIndex) {
            return row;
         }

         if(row.getRowIndex() > rowIndex) {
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

   void mergeFrom(RowList other) {
      if(other.items != null && other.items.size() != 0) {
         Iterator rows = other.items.iterator();

         while(rows.hasNext()) {
            FilterColumn source = (FilterColumn)rows.next();
            // get adds any row missing here, so after merging, every index from the other list
            // exists in this one.
            FilterColumn target = this.get(source.getRowIndex());
            target.copyFrom(source);
         }

      }
   }

   @Override
   public void removeAt(int index) {
      this.items.remove(index);
   }

   public FilterColumn getRowAt(int index) {
      return this.items.get(index);
   }

   /**
    * Never returns null. A missing index is inserted before the first higher one, or appended at
    * the end.
    */
   @Override
   public FilterColumn get(int rowIndex) {
      int i = 0;

      while(true) {
         if(i < this.items.size()) {
            FilterColumn row = this.items.get(i);
            if(row.getRowIndex() == rowIndex) {
               return row;
            }

            if(row.getRowIndex() <= rowIndex) {
               ++i;
               continue;
            }

            // Insert a new row before the first one with a higher index.
            FilterColumn inserted = new FilterColumn(this, rowIndex);
            this.items.add(i, inserted);
            return inserted;
         }

         FilterColumn appended = new FilterColumn(this, rowIndex);
         ListUtil.add(this.items, appended);
         return appended;
      }
   }
}
