package app.chart;

/**
 * Operator codes the formula token stack gives its operators: the token codes the formula
 * readers use (18 unary plus, 19 unary minus, 20 percent, 3 add, 4 subtract).
 */
final class FormulaConstants {
    /** Unary plus. */
    static final byte a = 18;
    /** Unary minus. */
    static final byte b = 19;
    /** Percent. */
    static final byte c = 20;
    /** Binary add. */
    static final byte f = 3;
    /** Binary subtract. */
    static final byte g = 4;

    private FormulaConstants() {
    }
}
