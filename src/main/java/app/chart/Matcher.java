package app.chart;

/**
 * A compiled substring pattern (see PatternCompiler.createMatcher).
 */
interface Matcher {
    /** The pattern length in characters. */
    int length();

    /**
     * How many leading pattern characters match sequence at offset: length() for a full match,
     * less for a partial one, 0 when the first differs.
     */
    int matchAt(char[] sequence, int offset);
}
