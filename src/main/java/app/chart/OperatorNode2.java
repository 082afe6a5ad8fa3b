package app.chart;

/**
 * An operator in an evaluation tree (depth 4). Its operator code is the stored token code of the
 * operator (18 unary plus, 19 negation, 20 percent, 21 parentheses...), which is also its type id.
 */
abstract class OperatorNode2 extends AbstractType {

    public abstract byte getOperatorCode();

    /** The operator as written in formula text. */
    public abstract String symbol();

    /** Writes the operator's own text (not its operands). */
    public abstract void appendSymbol(StringBuilder sb, FormulaFormatContext formatContext);

    public boolean isUnary() {
        return false;
    }

    /** A node that only wraps its operand (parentheses, a plus sign) and never changes its value. */
    public boolean isWrapper() {
        return false;
    }

    @Override
    public byte typeId() {
        return getOperatorCode();
    }

    /** An operator's value is its result (getChild evaluates it), so it can be another operator's operand. */
    @Override
    public NodeView getParent(CellCalc cell) {
        return getChild(cell);
    }

    @Override
    public int getDepth() {
        return 4;
    }

    @Override
    public Object getData() {
        return symbol();
    }
}
