/*
 * Holds per-element layout values and flags for a table element, with two lazily filled caches: a
 * width total over the columns it spans and an index looked up in the table. The width total is
 * summed from sheet column widths and then adjusted by the owner's border widths. getRatio and
 * getAdjusted fill and return the same cached total.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

class NodeMetrics
{
   CellRef owner;
   HashMap cache;
   int index = 0;
   int count = 1;
   int step = 1;
   boolean enabled = true, flagged = false, clipped = false, closed = false;
   int order = -1;
   TableStyleElement text = null;
   Hyperlink      fill = null;
   int         level = -1;
   ArrayList items = null;
   Spacing       border = null;
   Spacing       margin = null;
   private Element      element = null;
   private Table         table = null;
   private int         cachedIndex = -1;
   private double      cachedValue = -1;
   String label = null;

   /**
    * Needs a non-null element, since its table is read here.
    */
   NodeMetrics(Element element)
   {
      this.element = element;
      this.table = element.getTable();
   }

   /**
    * Sums the widths of step columns starting at the element's column: column 3 with step 2 adds
    * the widths of columns 3 and 4.
    */
   private void computeTotal()
   {
      cachedValue = 0;
      for (int i = this.element.getColumn(), count = this.element.getColumn() + this.step; i < count; ++i)
         cachedValue += table.getSheet().getColumnWidth(i);
   }

   /**
    * Adds the line widths of the border styles stored at keys 0x4 and 0x8; owner must be set.
    */
   private int computeBits()
   {

      BorderSet props = owner.getFormat().getBorders();
      int left = props.get(0x4).getStyle();
      int right = props.get(0x8).getStyle();
      return MathUtil3.lineWidth(left) + MathUtil3.lineWidth(right);
   }

   boolean needsSplit()
   {
      // True for index 0, when an item list exists, or when step is above 1.
      return this.index == 0 || items!= null || this.step > 1;
   }

   boolean isEmpty()
   {
      if (text == null)
         return true;
      String str = text.getText();
      // A text with a positive size counts as non-empty even when it has no characters.
      return text.getSize() <= 0 && (str == null || str.length() == 0);
   }

   boolean hasFill()
   {
      return fill != null || label != null;
   }

   double getRatio()
   {
      // -1 marks an empty cache; once this method or getAdjusted has filled it, the stored value
      // is returned unchanged.
      if (cachedValue < 0)
      {
         computeTotal();
         if (this.owner != null && computeBits() > 0)
            ++cachedValue;
      }
      return cachedValue;
   }

   double getAdjusted()
   {
      if (cachedValue < 0)
      {
         computeTotal();
         if (this.owner != null)
         {
            int bits = computeBits();
            // Subtracts MathUtil3.scaleWidth(0x60, bits) from the column sum; with no owner, the
            // plain sum is kept.
            cachedValue -= MathUtil3.scaleWidth(0x60, bits);
         }
      }
      return cachedValue;
   }

   int getIndex()
   {
      // Calls findIndex(index, index + count) once; index 2 and count 3 ask for (2, 5). A negative
      // result is not kept, so the lookup repeats on the next call.
      if (cachedIndex < 0)
         cachedIndex = table.findIndex(index, count +
                                    index);
      return cachedIndex;
   }
}
