package app.chart;

/**
 * The union operator in an evaluation tree (token 16, "A1:A2,C1:C2"): a reference made of its two
 * operands' cells. Its value is itself; its cells are read as one sequence of the operands' cells
 * (CompositeSequence).
 */
class BinaryFragment extends Expression2 {

    BinaryFragment(NodeView left, NodeView right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public byte opCode() {
        return 16;
    }

    @Override
    public Expression2 copy() {
        return new BinaryFragment(null, null);
    }

    @Override
    protected NodeView evaluate(CellCalc cell) {
        return this;
    }

    /** A union has no single value. */
    @Override
    public NodeView getParent(CellCalc cell) {
        return ErrorValue.VALUE;
    }

    @Override
    public ViewConfig getStyle(CellCalc context, boolean inherited) {
        return new CompositeSequence(this, context, inherited);
    }

    /** A union stands for its cells, not for one value. */
    @Override
    public boolean isNested() {
        return false;
    }

    @Override
    public void appendSymbol(StringBuilder sb, FormulaFormatContext formatContext) {
        sb.append(',');
    }
}
