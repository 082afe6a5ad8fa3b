package app.image.codec;

/**
 * String tests of the drawing tree.
 */
final class StringUtils {

    private StringUtils() {
    }

    /** True when the link text names a place inside the document ("#name"). */
    static boolean hasPrefix(String text) {
        return text != null && text.startsWith("#");
    }
}
