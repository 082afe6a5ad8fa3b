package app.chart;

/**
 * Base for two-operand operators in an evaluation tree (the comparisons of Expression). The
 * operands are set before the node is evaluated; getChild evaluates the operator itself, taking
 * each operand's value through getParent, as UnaryNode does for one operand.
 */
abstract class Expression2 extends OperatorNode2 {
    protected NodeView left;
    protected NodeView right;

    /** The operator's token code (9 less than ... 14 not equal). */
    public abstract byte opCode();

    /** A new node of the same operator, without operands. */
    public abstract Expression2 copy();

    protected abstract NodeView evaluate(CellCalc cell);

    @Override
    public byte getOperatorCode() {
        return opCode();
    }

    @Override
    public NodeView getChild(CellCalc cell) {
        return evaluate(cell);
    }

    /** An operator's value is its result, so an operator can be another operator's operand. */
    @Override
    public NodeView getParent(CellCalc cell) {
        return evaluate(cell);
    }

    public NodeView left() {
        return left;
    }

    public NodeView right() {
        return right;
    }

    public void setLeft(NodeView left) {
        this.left = left;
    }

    public void setRight(NodeView right) {
        this.right = right;
    }

    /** Sets the value the left operand is compared against (the matched item). */
    public void push(NodeView value) {
        this.right = value;
    }

    /** Sets the left operand (the cell under test). */
    public void apply(NodeView operand) {
        this.left = operand;
    }

    /** Evaluates the operator with its current operands. */
    public NodeView apply(CellCalc cell) {
        return evaluate(cell);
    }

    @Override
    public String symbol() {
        StringBuilder sb = new StringBuilder();
        appendSymbol(sb, null);
        return sb.toString();
    }

    /** Left operand, operator, right operand. */
    @Override
    public void appendTo(StringBuilder sb, FormulaFormatContext formatContext) {
        left.appendTo(sb, formatContext);
        appendSymbol(sb, formatContext);
        right.appendTo(sb, formatContext);
    }

    @Override
    public boolean sameAs(NodeView other) {
        if (other.getDepth() != 4 || ((OperatorNode2) other).getOperatorCode() != getOperatorCode()
                || ((OperatorNode2) other).isUnary()) {
            return false;
        }
        Expression2 node = (Expression2) other;
        return left.sameAs(node.left) && right.sameAs(node.right);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            left.setEnabled(true);
            right.setEnabled(true);
        }
    }

    @Override
    public void reset() {
        left.reset();
        right.reset();
    }
}
