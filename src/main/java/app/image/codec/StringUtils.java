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

    /** True for a local or network file path ("C:\\a.xlsx", "\\\\server\\share", "/home/a"). */
    static boolean isFilePath(String text) {
        return text.length() > 2 && Character.isLetter(text.charAt(0)) && text.charAt(1) == ':'
                || text.startsWith("\\\\") || text.startsWith("/");
    }

    /** The text with backslashes as slashes and the characters a URI can't hold percent-encoded. */
    static String encodeUri(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.replace('\\', '/').getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            int c = b & 0xFF;
            if (c > 32 && c < 127 && "\"<>%{}|^`".indexOf(c) < 0) {
                out.append((char) c);
            } else {
                out.append('%').append(String.format("%02X", c));
            }
        }
        return out.toString();
    }
}
