/*
 * Declares an empty class that adds no fields, methods or behaviour.
 */
package app.text.font;

public class FontFace {
}
