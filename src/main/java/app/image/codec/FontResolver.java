package app.image.codec;

/**
 * Supplies the text and fonts a drawing target uses when the requested font cannot show it.
 */
public interface FontResolver {

    /** The text as it is to be drawn. */
    String resolveText(String text);

    /** The name of a font of the style that can show the text, or null to keep the font. */
    String findFallback(String fontName, int style, String text);
}
