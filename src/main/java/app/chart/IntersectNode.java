package app.chart;

/**
 * The intersection operator in an evaluation tree (token 15, "A1:C3 B2:D4"): the reference to
 * the cells both operands cover, made from the operands' bounds (the left one's sheet and
 * flags kept); #NULL! where they do not overlap or lie on different sheets.
 */
class IntersectNode extends Expression2 {

    IntersectNode(NodeView left, NodeView right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public byte opCode() {
        return 15;
    }

    @Override
    public Expression2 copy() {
        return new IntersectNode(null, null);
    }

    /** The common cells as a reference node; an operand's error, or #VALUE! for one that is no reference. */
    @Override
    protected NodeView evaluate(CellCalc cell) {
        NodeView a = left.getChild(cell);
        NodeView b = right.getChild(cell);
        for (NodeView side : new NodeView[] {a, b}) {
            if (side.getDepth() != 8) {
                return side.getDepth() == 0 ? side : ErrorValue.VALUE;
            }
        }
        CellRef2 x = ((LayerRef) a).getRange();
        CellRef2 y = ((LayerRef) b).getRange();
        int row = Math.max(x.getRow(), y.getRow());
        int column = Math.max(x.getColumnIndex(), y.getColumnIndex());
        int lastRow = Math.min(x.getLastRow(), y.getLastRow());
        int lastColumn = Math.min(x.getLastColumnIndex(), y.getLastColumnIndex());
        if (row > lastRow || column > lastColumn || sheets(x, cell) != sheets(y, cell)) {
            return ErrorValue.NULL;
        }
        return new LayerRef(((LayerRef) a).getFlags(), x.moveTo(row, column, lastRow, lastColumn));
    }

    /** The sheets a reference stands on (first and last), the calculated cell's own when it names none. */
    private static long sheets(CellRef2 ref, CellCalc cell) {
        ExternalSheetRef entry = ref.resolveSheet(cell);
        return entry == null ? (long) cell.cellIndex << 32 | cell.cellIndex
                : (long) (entry.firstSheet & 0xffff) << 32 | entry.lastSheet & 0xffff;
    }

    /** The value of the one common cell (an area's is #VALUE!). */
    @Override
    public NodeView getParent(CellCalc cell) {
        return evaluate(cell).getParent(cell);
    }

    @Override
    public ViewConfig getStyle(CellCalc context, boolean inherited) {
        NodeView cells = evaluate(context);
        return cells.getDepth() == 8 ? cells.getStyle(context, inherited) : new ConstantIterator(cells);
    }

    /** An intersection stands for its cells, not for one value. */
    @Override
    public boolean isNested() {
        return false;
    }

    @Override
    public void appendSymbol(StringBuilder sb, FormulaFormatContext formatContext) {
        sb.append(' ');
    }
}
