package app.chart;

/**
 * One column of stored rows that start at different columns (rowStarts[i] is the column of
 * rows[i][0]; no starts: every row starts at column 0), seen through a one-column reference:
 * position p is stored row p + rowDelta. Cells a row does not reach hold the fallback.
 */
class ColumnIterator2 extends SliceCursor {
    ColumnIterator2(NodeView[][] rows, int rowDelta, int column, int[] rowStarts, int height, int mode,
            NodeView fallback, int anchorRow, int anchorColumn, boolean rowsFollow, boolean columnsFollow,
            int endColumn) {
        super(columnOf(rows, column, rowStarts), true, rowDelta, height, mode, fallback, anchorRow, rowsFollow);
    }

    private static NodeView[] columnOf(NodeView[][] rows, int column, int[] rowStarts) {
        NodeView[] cells = new NodeView[rows.length];
        for (int i = 0; i < rows.length; i++) {
            NodeView[] row = rows[i];
            int index = rowStarts != null && i < rowStarts.length ? column - rowStarts[i] : column;
            if (row != null && index >= 0 && index < row.length) {
                cells[i] = row[index];
            }
        }
        return cells;
    }
}
