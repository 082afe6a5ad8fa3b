package app.chart;

/**
 * Rewrites format codes between two letter sets, one token at a time. Each direction reads the
 * token at {@code start} (before {@code end}), appends its translation to {@code out}, records
 * the token's type in {@code state} and returns the position of the next token.
 */
interface CharTranslator {
    int translateForward(char[] chars, int start, int end, StringBuilder out, EncodingState state);

    int translateBackward(char[] chars, int start, int end, StringBuilder out, EncodingState state);
}
