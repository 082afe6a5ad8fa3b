package app.viewer.core.document.model;

/**
 * Character tests on text.
 */
public final class TextChars {
    private TextChars() {
    }

    /** True when the character at index is white space (space, tab, line breaks, no-break space). */
    public static boolean isWhitespace(String text, int index) {
        char c = text.charAt(index);
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
