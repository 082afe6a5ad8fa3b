package app.chart;

/**
 * Character classes of vertical text layout.
 */
final class CharClass {

    /** Characters with no upright form in a column: dashes, brackets, tildes, the long-vowel mark
     * and the ideographic comma and full stop. */
    private static final String SIDEWAYS = "-\u2010\u2011\u2013\u2014\u2015\u2212\u30FC~\u301C\uFF5E_=\uFF1D"
            + "()[]{}<>\uFF08\uFF09\uFF3B\uFF3D\uFF5B\uFF5D\uFF1C\uFF1E\u3008\u3009\u300A\u300B\u300C\u300D"
            + "\u300E\u300F\u3010\u3011\u3014\u3015\u2026\u2025\u3001\u3002";

    private CharClass() {
    }

    /** True for a character that vertical text turns about its cell centre instead of standing it
     * upright. */
    static boolean isRotatable(char c) {
        return SIDEWAYS.indexOf(c) >= 0;
    }

    static boolean isSideways(char c) {
        return isRotatable(c);
    }

    /** True for a letter or digit outside the CJK blocks: a run of them stays one word. */
    static boolean isWordChar(char c) {
        return c < '\u2E80' && Character.isLetterOrDigit(c);
    }
}
