package app.chart;

/** The evaluation of function arguments (more members come with the function library). */
final class ArgEvaluator {

    private ArgEvaluator() {
    }

    /** The operand class a token code carries in bits 5 and 6: 0x20 reference, 0x40 value, 0x60 array. */
    static int fromToken(byte code) {
        return code & 0x60;
    }

    /** A cell's stored value as a formula value (a missing cell is blank). */
    static NodeView cellArg(Cell2 cell) {
        return cell == null ? EmptyCell.INSTANCE : ValuesEqual.create(cell.getCellType(), cell.getValue());
    }

    /** The value of the cell at (row, column) of the grid (its stored value: a formula cell's last result). */
    static NodeView evaluate(Worksheet grid, int row, int column, boolean evaluate, CellCalc calc) {
        return cellArg(grid.getCellOrNull(row, column, false));
    }
}
