/*
 * Keeps the TableStyleElement styles of a Workbook4 in a list and points conditional-format
 * entries at indices in it. remapReferences goes through every sheet, rule and entry, and gives
 * each entry that has a style an index from internItem. internItem reuses a matching pooled style
 * or appends a copy, while addItem appends without checking for duplicates.
 */
package app.chart;

import java.util.Iterator;
import app.chart.common.util.collections.ListUtil;

public class ItemPool extends BaseTokenList {

   private Workbook4 sheets;


   ItemPool(Workbook4 sheets) {
      this.sheets = sheets;
   }

   /**
    * Returns the index of the appended style, which is the last position in the list.
    */
   int addItem(TableStyleElement style) {
      ListUtil.add(this.items, style);
      return this.getCount() - 1;
   }

   void remapReferences() {
      Iterator iterator = ((Iterable<Sheet>)this.sheets).iterator();

      while(iterator.hasNext()) {
         Sheet sheet = (Sheet)iterator.next();
         if(sheet.conditionalFormats != null) {
            for(int i = 0; i < sheet.getConditionalFormats().getCount(); ++i) {
               ConditionalRule rule = sheet.getConditionalFormats().get(i);

               for(int j = 0; j < rule.getEntryCount(); ++j) {
                  Request entry = rule.getEntry(j);
                  TableStyleElement style = entry.style;
                  if(style != null) {
                     entry.setStyleIndex(this.internItem(style));
                  }
               }
            }
         }
      }

   }

   // Returns the index of an equal style already in the pool, adding a copy if none matches.
   int internItem(TableStyleElement style) {
      // Matches are searched only for styles of this same workbook; a style from another workbook
      // is always copied, even when an equal one is pooled.
      if(style.getBook() == this.sheets) {
         for(int i = 0; i < this.items.size(); ++i) {
            TableStyleElement existing = (TableStyleElement)this.items.get(i);
            // Identity is checked first; otherwise the kinds must be equal before isSameAs runs.
            if(style == existing || style.kind == existing.kind && style.isSameAs(existing)) {
               return i;
            }
         }
      }

      TableStyleElement copy = new TableStyleElement(this.sheets);
      copy.copyFrom(style);
      ListUtil.add(this.items, copy);
      return this.items.size() - 1;
   }

   @Override
   public TableStyleElement get(int index) {
      return (TableStyleElement)this.items.get(index);
   }
}
