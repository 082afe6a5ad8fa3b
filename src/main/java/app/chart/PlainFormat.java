package app.chart;

/**
 * A part of a fraction code made of digit placeholders ('0', '#') and literal text only, with
 * no blanks or gaps: it is laid out as any number code.
 */
class PlainFormat extends WrappedTextLayout {
    PlainFormat(EncoderState state, String pattern) {
        super(state, pattern);
    }
}
