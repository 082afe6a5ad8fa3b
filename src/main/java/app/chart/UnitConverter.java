package app.chart;

/**
 * Boxes and unboxes the numeric values that sort and style maps keep as objects.
 */
final class UnitConverter {
    private UnitConverter() {
    }

    /**
     * The shape id of an object record's shape number: the number itself (InvariantText.compute gives
     * it from a shape id text).
     */
    static int toShapeId(int number) {
        return number;
    }

    /** Boxes an index or int value. */
    static Integer encodeIndex(int value) {
        return Integer.valueOf(value);
    }

    /** Boxes a long value. */
    static Long encodeLong(long value) {
        return Long.valueOf(value);
    }

    /** The int value of a number, or of the text of any other value ("12" gives 12). */
    static int toIntValue(Object value) {
        return value instanceof Number ? ((Number) value).intValue()
                : Integer.parseInt(String.valueOf(value).trim());
    }

    /** The double value of a boxed number. */
    static double decodeToDouble(Number value) {
        return value.doubleValue();
    }

    /** The boxed index that an index text holds ("3" gives 3). */
    static Integer parseIndex(String text) {
        return Integer.valueOf(text.trim());
    }

    /** The boxed number that a decimal text holds. */
    static Double parseNumber(String text) {
        return Double.valueOf(text.trim());
    }

    /** "1" and "true" (any case) give TRUE, anything else FALSE. */
    static Boolean parseBoolean(String text) {
        String t = text == null ? "" : text.trim();
        return Boolean.valueOf(t.equals("1") || t.equalsIgnoreCase("true"));
    }

    /** A number as the pivot cache keeps it: its text with 15 significant digits. */
    static String toUnits(double value) {
        return new java.math.BigDecimal(value).round(new java.math.MathContext(15)).toString();
    }

    /** The number a kept text holds (toUnits' inverse). */
    static double fromUnits(String text) {
        return Double.parseDouble(text);
    }

    /** A length in the user's unit (scale: such units per inch) to EMU (914400 an inch), rounded. */
    static int toUnits(double value, double scale) {
        return (int) Math.round(value / scale * 914400.0);
    }

    /** EMU to a length in the user's unit (scale: such units per inch). */
    static double fromUnits(int emu, double scale) {
        return emu * scale / 914400.0;
    }

    /** The number of icons (levels) of an icon set type: 3, 4 or 5; 0 for an unknown type. */
    static int itemCount(int iconSet) {
        switch (iconSet) {
            case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 17: case 19:
                return 3;
            case 8: case 9: case 10: case 11: case 12:
                return 4;
            case 13: case 14: case 15: case 16: case 18:
                return 5;
            default:
                return 0;
        }
    }

    /** The file code of a fill pattern name (PatternFill.NAMES); an unknown name is 0, none. */
    static int parseKind(String pattern) {
        int code = java.util.Arrays.asList(PatternFill.NAMES).indexOf(pattern);
        return code < 0 ? 0 : code;
    }

    /** The code text of the built-in number format with that id (General for an id without one). */
    static String nameOf(int code) {
        return app.chart.graphics.core.FormatCodes.resolve(String.valueOf(code));
    }
}
