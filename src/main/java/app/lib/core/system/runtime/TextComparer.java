package app.lib.core.system.runtime;

/**
 * Orders strings by their characters; null sorts before any string.
 */
public class TextComparer {
    /** Negative, 0 or positive as a sorts before, with or after b. */
    public static int compare(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }
}
