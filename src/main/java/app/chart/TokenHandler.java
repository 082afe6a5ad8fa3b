package app.chart;

/**
 * One step of the header/footer text tokenizer: it reads the pending tokens and picks, through the
 * shared state, the handler that runs next.
 */
abstract class TokenHandler {
    TokenizerState state;

    /** Handles the front of tokens; returns how many tokens it took, or -1 when none is left. */
    abstract int handle(String[] tokens);
}
