package c.b.a.ac.util;

import app.chart.common.util.io.StringEncoding;

/**
 * Static forwards to StringEncoding. They add no checks of their own.
 */
public class StringCodec {
    public static String encode(String input) {
        return StringEncoding.encode(input);
    }

    public static String decode(String input) {
        return StringEncoding.decode(input);
    }

    public static String digest(String input) {
        return StringEncoding.digest(input);
    }

    public static String normalize(String input) {
        return StringEncoding.normalize(input);
    }

    /** The file name at the end of a path ("C:\\books\\Sales.xlsx" gives "Sales.xlsx"); null stays null. */
    public static String toName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }
}
