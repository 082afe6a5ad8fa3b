package app.chart;

/**
 * One column of a two-dimensional view (GridCursor.withOffset), walked through the view itself:
 * each step looks for the column in the next rows.
 */
class GridColumnCursor extends CellUtil {
    private final ViewConfig grid;
    private final int column;
    private int row = -1;
    private boolean onColumn;

    GridColumnCursor(ViewConfig grid, CellCalc context, int column) {
        this.grid = grid;
        this.column = column;
    }

    @Override
    public NodeView getCellAt(int r, int c) {
        return grid.getCellAt(r, column);
    }

    @Override
    public void reset() {
        row = -1;
        onColumn = false;
    }

    @Override
    public boolean isVisible() {
        return hasIndex(row + 1);
    }

    /** Finds the first row from r on where the view holds the column. */
    @Override
    public boolean hasIndex(int r) {
        int rows = grid.getOffset();
        for (row = Math.max(r, 0); row < rows; row++) {
            if (grid.containsPoint(row, column) && grid.getPadding() == row && grid.getHeight() == column) {
                onColumn = true;
                return true;
            }
        }
        onColumn = false;
        return false;
    }

    @Override
    public boolean containsPoint(int r, int c) {
        return hasIndex(r);
    }

    @Override
    public NodeView getCurrent() {
        return onColumn ? grid.getCurrent() : grid.getFocus();
    }

    @Override
    public int getAnchor() {
        return onColumn ? row : -1;
    }

    @Override
    public int getPadding() {
        return getAnchor();
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getOffset() {
        return grid.getOffset();
    }

    @Override
    public int getSpan() {
        return 1;
    }

    @Override
    public int getDepth() {
        return grid.getOffset();
    }

    @Override
    public int getMode() {
        return grid.getMode();
    }

    @Override
    public ViewConfig withIndex(int r) {
        return new ConstantIterator(getCellAt(r, 0), getMode());
    }

    @Override
    public ViewConfig withSource(CellCalc context) {
        return new GridColumnCursor(grid.withSource(context), context, column);
    }

    @Override
    public boolean accept(NodeView node) {
        return grid.accept(node);
    }

    @Override
    public NodeView getPrimary() {
        return grid.getPrimary();
    }

    @Override
    public NodeView getFocus() {
        return grid.getFocus();
    }

    @Override
    public boolean isSelected() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return grid.getOffset() == 1;
    }

    @Override
    public boolean isDirty() {
        return true;
    }
}
