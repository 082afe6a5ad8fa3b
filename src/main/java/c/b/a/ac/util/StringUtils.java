package c.b.a.ac.util;

import app.lib.core.system.runtime.TextComparer;

public class StringUtils {
    /**
     * length counts from startIndex, so (sb, 2, 3, "x") replaces indices 2 to 4.
     */
    public static void replaceRange(StringBuilder sb, int startIndex, int length, String appendText) {
        sb.replace(startIndex, length + startIndex, appendText);
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        return TextComparer.compare(str1, str2, true) == 0;
    }

    /** Case-sensitive comparison giving -1, 0 or 1. */
    public static int compare(String str1, String str2) {
        return Integer.signum(TextComparer.compare(str1, str2, false));
    }

    /**
     * Compares references, not content.
     */
    public static boolean isSameReference(String str1, String str2) {
        return str1 == str2;
    }

    /** Content equality; two nulls are equal. */
    public static boolean areEqual(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static boolean equals(String str1, String str2) {
        return areEqual(str1, str2);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    /** The text with its line breaks made line feeds: CR LF and lone CR become LF. */
    public static String normalize(String str) {
        return str == null ? null : str.replace("\r\n", "\n").replace('\r', '\n');
    }

    /** Splits at every separator; empty pieces are kept. */
    public static String[] split(String str, char separator) {
        return str.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
    }

    /** Replaces every occurrence of oldValue, taken literally. */
    public static String replace(String str, String oldValue, String newValue) {
        return str.replace(oldValue, newValue);
    }

    public static boolean isEqual(String str1, String str2) {
        return areEqual(str1, str2);
    }

    /** {@code count} copies of {@code c}. */
    public static String repeat(char c, int count) {
        return String.valueOf(c).repeat(count);
    }

    /** The text without the given character at its start and end ("'Sheet 1'" gives "Sheet 1"). */
    public static String trim(String str, char c) {
        int start = 0;
        int end = str.length();
        while (start < end && str.charAt(start) == c) {
            start++;
        }
        while (end > start && str.charAt(end - 1) == c) {
            end--;
        }
        return str.substring(start, end);
    }
}
