/*
 * Holds a chart's placement on a Workbook2 page. init computes position and span from the page
 * size, mode is stored as given, and an optional index into the workbook's sign table is resolved
 * by getSign and compared by matches.
 */
package app.chart;

class ChartPlacement
{
   int top;
   int left;
   int mode;
   int signIndex = -1;
   int span;
   Workbook2 owner;

   ChartPlacement(Workbook2 owner, int ordinal, boolean isCell)
   {
      this(owner, ordinal, isCell, 1);
   }

   ChartPlacement(Workbook2 owner, int ordinal, boolean isCell, int ver)
   {
      this.owner = owner;
      mode = ver;
      if (isCell)
      {
         init(ordinal);
      }
   }

   Annotation2 getSign()
   {
      Annotation2 result = null;
      if (signIndex != -1)
      {
         SignTable st = owner.getWorkbook().getSignTable();
         // Indexes above 4 step down by one, so 4 and 5 both read table entry 4.
         result = st.get(signIndex > 4 ? signIndex - 1 : signIndex);
      }
      return result;
   }

   void init(int base)
   {
      // page size in twips, shifted by 135
      left = (int)(owner.getPage().getPageWidth() * 20 * 72.0F / ScreenResolution.getScale() + 0.5 - 135.0);
      top = (int)(owner.getPage().getPageHeight() * 20 * 72.0F / ScreenResolution.getScale() + 0.5 - 135.0);
      // Masking to 16 bits catches values that do not fit a signed 16-bit field, negatives
      // included: 40000, or -10 (65526), both reset top and left to 0.
      int bottom = top & 0xFFFF;
      int right = left & 0xFFFF;
      if (bottom > 32767 || right > 32767)
      {
         top = 0;
         left = 0;
      }
      // span is base scaled by 20, the same factor used for the page size.
      span = base * 20;
   }

   void copyFrom(ChartPlacement other)
   {
      top = other.top;
      left = other.left;
      mode = other.mode;
      signIndex = other.signIndex;
      span = other.span;
   }

   boolean matches(ChartPlacement other, Annotation2 sign)
   {
      // An unset sign index never matches, whatever the position.
      if (signIndex == -1)
         return false;
      if (left == other.left && top == other.top && mode == other.mode)
         return getSign().matches(sign);
      return false;
   }
}
