/*
 * Declares a class whose only member is a shared static instance, initially null.
 */
package app.text.font;

public class FontDefaults {
  public static FontDefaults defaultInstance = null;
}
