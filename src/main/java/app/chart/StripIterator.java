package app.chart;

/**
 * A one-row or one-column strip of rows by columns cells where the cell at (row, column) holds
 * value and every other cell the fallback: a slice of one item. A strip one column wide runs
 * down the rows; the anchor and follow flag of its direction let it follow the current cell.
 */
class StripIterator extends SliceCursor {
    StripIterator(NodeView value, NodeView fallback, int mode, int rows, int columns, int row, int column,
            int anchorRow, int anchorColumn, boolean rowsFollow, boolean columnsFollow) {
        super(new NodeView[] {value}, columns == 1, columns == 1 ? -row : -column, columns == 1 ? rows : columns,
                mode, fallback, columns == 1 ? anchorRow : anchorColumn, columns == 1 ? rowsFollow : columnsFollow);
    }
}
