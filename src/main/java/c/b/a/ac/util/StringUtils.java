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

    /**
     * Compares references, not content.
     */
    public static boolean isSameReference(String str1, String str2) {
        return str1 == str2;
    }
}
