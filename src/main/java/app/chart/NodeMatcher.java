package app.chart;

/**
 * A criterion values are matched against (lookups, criteria functions): a comparison and its
 * operand, one subclass per operand type. The = and <> comparisons test equality
 * (checkEquals, checkNotEquals); the others test the sign of value-against-operand with the
 * comparison (condition.test).
 */
abstract class NodeMatcher {
    final Expression condition;
    final boolean checkEquals;
    final boolean checkNotEquals;

    NodeMatcher(Expression expression) {
        this.condition = expression;
        this.checkEquals = expression.opCode() == 11;
        this.checkNotEquals = expression.opCode() == 14;
    }

    /**
     * Whether text and numbers are compared with a boolean operand (numbers as 1 and 0, text as
     * FALSE). The calculation has no such option: under the spreadsheet's own rules, which
     * BooleanComparison also follows, they rank below every boolean and never equal one.
     */
    static boolean isSupported(CellCalc context) {
        return false;
    }

    /** The operand's type: 1 boolean. */
    abstract int getKind();

    /** A stored value of the given type against the operand. */
    abstract boolean compareValue(int type, Object value);

    abstract boolean matches(NodeView node);

    abstract boolean matchesIn(NodeView node, CellCalc context);

    /** The order of node against the operand: negative, 0 or positive. */
    abstract int orderOf(NodeView node);

    /** The operand. */
    abstract NodeView getValue();

    /** The operand, under the name the criteria functions read. */
    NodeView getOperand() {
        return getValue();
    }

    /** A cell's value against the criterion (matchesIn). */
    boolean matchesCell(NodeView cell, CellCalc context) {
        return matchesIn(cell, context);
    }

    /** A value of the operand's type against the criterion (matches). */
    boolean matchesValue(NodeView value) {
        return matches(value);
    }
}
