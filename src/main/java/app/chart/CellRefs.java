/*
 * Turns references such as "B12" into zero-based indices: the text from the first digit on gives
 * the row (11), the leading uppercase letters give the column (1), and either is -1 when absent.
 */
package app.chart;

class CellRefs {
   public static int getRowIndex(String ref) {
      for(int i = 0; i < ref.length(); ++i) {
         char ch = ref.charAt(i);
         if(ch >= 48 && ch <= 57) {
            return InvariantText.parseInt(ref.substring(i)) - 1;
         }
      }

      return -1;
   }

   public static int getColumnIndex(String ref) {
      // leading letters A-Z read as a bijective base-26 number
      int index = 0;

      for(int i = 0; i < ref.length(); ++i) {
         char ch = ref.charAt(i);
         if(ch < 65 || ch > 90) {
            break;
         }

         // For "AB": A gives 1, then 1*26+2 = 28, so the column is 27.
         index = index * 26 + ch - 65 + 1;
      }

      return index - 1;
   }
}
