/*
 * Maps the case of one char through Character, one char in and one out.
 */
package c.b.a.ac.util;

public class CharCase {
   public static char toUpper(char c) {
      return Character.toUpperCase(c);
   }

   public static char toLower(char c) {
      return Character.toLowerCase(c);
   }
}
