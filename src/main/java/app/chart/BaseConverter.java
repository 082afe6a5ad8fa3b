package app.chart;

/** Number text in other bases. */
final class BaseConverter {
    private BaseConverter() {
    }

    /** The text when it is binary digits only (0 and 1), else null. */
    static String convert(String digits) {
        if (digits == null || digits.isEmpty()) {
            return null;
        }
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            if (c != '0' && c != '1') {
                return null;
            }
        }
        return digits;
    }
}
