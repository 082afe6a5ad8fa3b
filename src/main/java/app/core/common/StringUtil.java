package app.core.common;

/** String helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    /** The text of a builder. */
    public static String asString(CharSequence text) {
        return text.toString();
    }
}
