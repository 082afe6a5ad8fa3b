package app.chart;

/** The evaluation of function arguments (more members come with the function library). */
final class ArgEvaluator {

    private ArgEvaluator() {
    }

    /** The operand class a token code carries in bits 5 and 6: 0x20 reference, 0x40 value, 0x60 array. */
    static int fromToken(byte code) {
        return code & 0x60;
    }
}
