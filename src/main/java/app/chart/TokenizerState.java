package app.chart;

/**
 * The state that the header/footer tokenizer's handlers share: the handler that runs next, and
 * the handlers for text after an '&amp;', after a line break, and for plain text.
 */
class TokenizerState {
    TokenHandler nextHandler;
    TokenHandler ampersandHandler;
    TokenHandler newlineHandler;
    TokenHandler defaultHandler;
}
