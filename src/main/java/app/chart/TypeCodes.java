package app.chart;

/**
 * Codes of the built-in table styles: TableStyleLight1..21 are 1..21, TableStyleMedium1..28 are
 * 22..49, TableStyleDark1..11 are 50..60; 61 stands for a style that is none of them (a custom
 * style kept by name).
 */
final class TypeCodes {

    static final int CUSTOM = 61;

    private TypeCodes() {
    }

    /** The built-in style's name, or null for a code that is none. */
    static String nameOf(int code) {
        if (code >= 1 && code <= 21) {
            return "TableStyleLight" + code;
        }
        if (code >= 22 && code <= 49) {
            return "TableStyleMedium" + (code - 21);
        }
        if (code >= 50 && code <= 60) {
            return "TableStyleDark" + (code - 49);
        }
        return null;
    }

    /** The code of a built-in style name (any case), or CUSTOM. */
    static int idOf(String name) {
        if (name != null) {
            for (int code = 1; code <= 60; code++) {
                if (nameOf(code).equalsIgnoreCase(name)) {
                    return code;
                }
            }
        }
        return CUSTOM;
    }
}
