package app.chart;

/**
 * The text worksheet functions' helpers (CLEAN, TRIM, PROPER, ASC, JIS, MIDB, REPLACEB). In the
 * byte-counting forms a character beyond U+00FF counts as two bytes.
 */
final class TextUtil {
    private TextUtil() {
    }

    /** Whether two strings are equal, two nulls included. */
    static boolean equalStrings(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The text without its control characters (codes 0 to 31). */
    static String clean(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 32) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The text without leading and trailing spaces, each inner run of spaces made one space. */
    static String trim(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        boolean space = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                space = sb.length() > 0;
            } else {
                if (space) {
                    sb.append(' ');
                    space = false;
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The first letter of each word upper case, the other letters lower case. */
    static String properCase(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        boolean afterLetter = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(afterLetter ? Character.toLowerCase(c) : Character.toUpperCase(c));
            afterLetter = Character.isLetter(c);
        }
        return sb.toString();
    }

    /** Full-width forms (U+FF01 to U+FF5E and the ideographic space) as their ASCII letters. */
    static String toSingleByte(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0xFF01 && c <= 0xFF5E) {
                c = (char) (c - 0xFEE0);
            } else if (c == 0x3000) {
                c = ' ';
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** ASCII letters (! to ~ and the space) as their full-width forms. */
    static String toDoubleByte(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x21 && c <= 0x7E) {
                c = (char) (c + 0xFEE0);
            } else if (c == ' ') {
                c = 0x3000;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static int byteLength(char c) {
        return c > 0xFF ? 2 : 1;
    }

    /** The characters that start within bytes start (1-based) to start + count - 1. */
    static String midBytes(String text, int start, int count) {
        StringBuilder sb = new StringBuilder();
        int position = 1;
        for (int i = 0; i < text.length() && position < start + count; i++) {
            char c = text.charAt(i);
            if (position >= start) {
                sb.append(c);
            }
            position += byteLength(c);
        }
        return sb.toString();
    }

    /** The text with the characters of bytes start (1-based) to start + count - 1 replaced. */
    static String replaceBytes(String text, int start, int count, String replacement) {
        StringBuilder before = new StringBuilder();
        StringBuilder after = new StringBuilder();
        int position = 1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (position < start) {
                before.append(c);
            } else if (position >= start + count) {
                after.append(c);
            }
            position += byteLength(c);
        }
        return before.append(replacement).append(after).toString();
    }
}
