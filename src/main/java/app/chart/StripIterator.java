package app.chart;

/**
 * A one-row or one-column strip where one cell holds value and every other the fallback: a
 * SingleNodeMatrix one cell across.
 */
class StripIterator extends SingleNodeMatrix {
    StripIterator(NodeView value, NodeView fallback, int mode, int rows, int columns, int row, int column,
            int anchorRow, int anchorColumn, boolean rowsFollow, boolean columnsFollow) {
        super(value, fallback, mode, rows, columns, row, column, anchorRow, anchorColumn, rowsFollow, columnsFollow);
    }
}
