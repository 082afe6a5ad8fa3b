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

    /**
     * A custom filter condition's comparison as the filter record codes it (1 less, 2 equal,
     * 3 less or equal, 4 greater, 5 not equal, 6 greater or equal) as Rule's operator; any other
     * code is "any value" (6).
     */
    static int filterOperator(int code) {
        switch (code) {
            case 1: return 4;
            case 2: return 1;
            case 3: return 5;
            case 4: return 2;
            case 5: return 8;
            case 6: return 3;
            default: return 6;
        }
    }
}
