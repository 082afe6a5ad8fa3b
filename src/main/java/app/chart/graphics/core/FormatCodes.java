package app.chart.graphics.core;

/**
 * The built-in number formats, by id (the ids 0 to 49 that a format record may name instead of
 * writing its code).
 */
public final class FormatCodes {

    private static final String[] BUILT_IN = new String[50];

    static {
        String[] codes = {"General", "0", "0.00", "#,##0", "#,##0.00", "\"$\"#,##0_);(\"$\"#,##0)",
            "\"$\"#,##0_);[Red](\"$\"#,##0)", "\"$\"#,##0.00_);(\"$\"#,##0.00)",
            "\"$\"#,##0.00_);[Red](\"$\"#,##0.00)", "0%", "0.00%", "0.00E+00", "# ?/?", "# ??/??",
            "m/d/yyyy", "d-mmm-yy", "d-mmm", "mmm-yy", "h:mm AM/PM", "h:mm:ss AM/PM", "h:mm",
            "h:mm:ss", "m/d/yyyy h:mm"};
        System.arraycopy(codes, 0, BUILT_IN, 0, codes.length);
        String[] tail = {"#,##0_);(#,##0)", "#,##0_);[Red](#,##0)", "#,##0.00_);(#,##0.00)",
            "#,##0.00_);[Red](#,##0.00)", "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)",
            "_(\"$\"* #,##0_);_(\"$\"* (#,##0);_(\"$\"* \"-\"_);_(@_)",
            "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)",
            "_(\"$\"* #,##0.00_);_(\"$\"* (#,##0.00);_(\"$\"* \"-\"??_);_(@_)", "mm:ss", "[h]:mm:ss",
            "mm:ss.0", "##0.0E+0", "@"};
        System.arraycopy(tail, 0, BUILT_IN, 37, tail.length);
    }

    private FormatCodes() {
    }

    /**
     * The code of a built-in format given by its id (as text, "14"), or the code itself when it is
     * not an id; an id with no built-in code gives General.
     */
    public static String resolve(String code) {
        if (code == null || code.isEmpty() || !code.chars().allMatch(Character::isDigit) || code.length() > 3) {
            return code;
        }
        int id = Integer.parseInt(code);
        return id < BUILT_IN.length && BUILT_IN[id] != null ? BUILT_IN[id] : "General";
    }
}
