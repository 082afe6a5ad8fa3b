package app.chart;

/**
 * A rows by columns area where the cell at (row, column) holds value and every other cell the
 * fallback (one stored cell seen through a larger reference). An area that follows the current
 * row or column moves by the current cell's distance from the anchor, so the stored cell moves
 * the other way within it.
 */
class SingleNodeMatrix extends CellUtil {
    private final NodeView value;
    private final NodeView fallback;
    private final int mode;
    private final int rows;
    private final int columns;
    private int row;
    private int column;
    private int anchorRow;
    private int anchorColumn;
    private final boolean rowsFollow;
    private final boolean columnsFollow;
    /** -1 before the walk reaches the cell, 0 on it, 1 past it. */
    private int state = -1;

    SingleNodeMatrix(NodeView value, NodeView fallback, int mode, int rows, int columns, int row, int column,
            int anchorRow, int anchorColumn, boolean rowsFollow, boolean columnsFollow) {
        this.value = value;
        this.fallback = fallback;
        this.mode = mode;
        this.rows = rows;
        this.columns = columns;
        this.row = row;
        this.column = column;
        this.anchorRow = anchorRow;
        this.anchorColumn = anchorColumn;
        this.rowsFollow = rowsFollow;
        this.columnsFollow = columnsFollow;
    }

    /** Whether the stored cell lies in the area and is not the fallback. */
    private boolean holdsCell() {
        return row >= 0 && row < rows && column >= 0 && column < columns && value != fallback;
    }

    private int cellIndex() {
        return row * columns + column;
    }

    @Override
    public void bind(CellCalc context) {
        if (rowsFollow && context.row != anchorRow) {
            row -= context.row - anchorRow;
            anchorRow = context.row;
        }
        if (columnsFollow && context.column != anchorColumn) {
            column -= context.column - anchorColumn;
            anchorColumn = context.column;
        }
    }

    @Override
    public NodeView getCellAt(int r, int c) {
        return r == row && c == column ? value : fallback;
    }

    @Override
    public boolean hasIndex(int index) {
        if (holdsCell() && index <= cellIndex()) {
            state = 0;
            return true;
        }
        state = 1;
        return false;
    }

    @Override
    public boolean containsPoint(int r, int c) {
        return hasIndex(r * columns + c);
    }

    @Override
    public void reset() {
        state = -1;
    }

    @Override
    public boolean isVisible() {
        if (state < 0 && holdsCell()) {
            state = 0;
            return true;
        }
        state = 1;
        return false;
    }

    @Override
    public NodeView getCurrent() {
        return state == 0 ? value : fallback;
    }

    @Override
    public int getAnchor() {
        return state == 0 ? cellIndex() : -1;
    }

    @Override
    public int getPadding() {
        return state == 0 ? row : -1;
    }

    @Override
    public int getHeight() {
        return state == 0 ? column : -1;
    }

    @Override
    public boolean accept(NodeView node) {
        return sameNode(node, fallback);
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public ViewConfig withIndex(int r) {
        if (rows == 1) {
            return this;
        }
        return r == row ? new SingleNodeMatrix(value, fallback, mode, 1, columns, 0, column, anchorRow, anchorColumn,
                false, columnsFollow) : new FixedSizeMatrix(fallback, mode, 1, columns);
    }

    @Override
    public ViewConfig withOffset(int c) {
        if (columns == 1) {
            return this;
        }
        return c == column ? new SingleNodeMatrix(value, fallback, mode, rows, 1, row, 0, anchorRow, anchorColumn,
                rowsFollow, false) : new FixedSizeMatrix(fallback, mode, rows, 1);
    }

    @Override
    public ViewConfig withSource(CellCalc context) {
        return new SingleNodeMatrix(value, fallback, mode, rows, columns, row, column, anchorRow, anchorColumn,
                rowsFollow, columnsFollow);
    }

    @Override
    public int getOffset() {
        return rows;
    }

    @Override
    public int getSpan() {
        return columns;
    }

    @Override
    public int getDepth() {
        return rows * columns;
    }

    @Override
    public NodeView getPrimary() {
        return rows * columns == 1 ? getCellAt(0, 0) : fallback;
    }

    @Override
    public NodeView getFocus() {
        return getPrimary();
    }

    @Override
    public boolean isEnabled() {
        return rows * columns == 1;
    }

    @Override
    public boolean isDirty() {
        return true;
    }

    @Override
    public boolean isPinned() {
        return rows == 1;
    }

    @Override
    public boolean isSelected() {
        return columns == 1;
    }

    @Override
    public boolean isLocked() {
        return rowsFollow;
    }

    @Override
    public boolean isActive() {
        return columnsFollow;
    }

    @Override
    public int getWeight() {
        return holdsCell() ? cellIndex() : -1;
    }

    @Override
    public int getFlags() {
        return holdsCell() ? cellIndex() : -1;
    }

    @Override
    public int getTotal() {
        return holdsCell() ? row : -1;
    }

    @Override
    public int getMargin() {
        return holdsCell() ? column : -1;
    }

    @Override
    public int getRadius() {
        return holdsCell() ? row : -1;
    }

    @Override
    public int getStride() {
        return holdsCell() ? column : -1;
    }
}
