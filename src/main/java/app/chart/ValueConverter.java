package app.chart;

/**
 * The style a contents list names: a built-in style is kept by its code, any other by its name
 * (code 14). The built-in code table is not part of this library's sources: a number text is
 * taken as the code itself, and a code is written back as its number.
 */
final class ValueConverter {
    /** The code of a style known only by its name. */
    static final int CUSTOM = 14;

    private ValueConverter() {
    }

    static int parseCode(String value) {
        if (value != null && !value.isEmpty() && value.chars().allMatch(Character::isDigit) && value.length() < 9) {
            return Integer.parseInt(value);
        }
        return CUSTOM;
    }

    static String formatValue(Integer code) {
        return String.valueOf(code);
    }
}
