/*
 * Returns input unchanged unless the pattern check succeeds, then returns its characters in fully
 * reversed order.
 */
package app.image.codec;

import app.chart.core.util.CharArrays;
import text.regex.RegexMatcher;

public class RtlText {
   // Only text containing Hebrew or Arabic presentation-form characters is processed.
   public static String reverseBidi(String input) {
      boolean hasRtl = RegexMatcher.matchesWithFlags(input, "[\\uFB50-\\uFDFF\\uFE70-\\uFEFF\\u0590-\\u05FF]+", 66);
      if (!hasRtl) {
         return input;
      } else {
         char[] chars = input.toCharArray();
         // The whole string is reversed at once, so any non-RTL text in it is reversed as well.
         CharArrays.reverse(chars);
         int length = chars.length;
         String result = "";

         for(int i = 0; i < length; ++i) {
            result = result + chars[i];
         }

         return result;
      }
   }
}
