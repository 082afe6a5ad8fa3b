package app.image.codec;

/** Names a font style for messages: 1 bold, 2 italic. */
final class Formatting {
    private Formatting() {
    }

    /** " Bold", " Italic", " Bold Italic", or "" for the regular style. */
    static String format(int style) {
        return ((style & 1) != 0 ? " Bold" : "") + ((style & 2) != 0 ? " Italic" : "");
    }
}
