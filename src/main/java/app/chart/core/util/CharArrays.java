package app.chart.core.util;

/**
 * Helpers for char arrays.
 */
public final class CharArrays {
    private CharArrays() {
    }

    /** Reverses the array in place. */
    public static void reverse(char[] chars) {
        for (int i = 0, j = chars.length - 1; i < j; i++, j--) {
            char c = chars[i];
            chars[i] = chars[j];
            chars[j] = c;
        }
    }
}
