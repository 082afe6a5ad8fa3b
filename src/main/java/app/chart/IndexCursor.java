package app.chart;

/**
 * One row of a two-dimensional view (GridCursor.withIndex), walked through the view itself: the
 * walk steps the view and stops when it leaves the row.
 */
class IndexCursor extends CellUtil {
    private final ViewConfig grid;
    private final int row;
    private boolean started;
    private boolean onRow;

    IndexCursor(ViewConfig grid, CellCalc context, int row) {
        this.grid = grid;
        this.row = row;
    }

    @Override
    public NodeView getCellAt(int r, int column) {
        return grid.getCellAt(row, column);
    }

    @Override
    public void reset() {
        started = false;
        onRow = false;
    }

    @Override
    public boolean isVisible() {
        boolean found = started ? grid.isVisible() : grid.containsPoint(row, 0);
        started = true;
        onRow = found && grid.getPadding() == row;
        return onRow;
    }

    @Override
    public boolean hasIndex(int column) {
        started = true;
        onRow = grid.containsPoint(row, column) && grid.getPadding() == row;
        return onRow;
    }

    @Override
    public boolean containsPoint(int r, int column) {
        return hasIndex(column);
    }

    @Override
    public NodeView getCurrent() {
        return onRow ? grid.getCurrent() : grid.getFocus();
    }

    @Override
    public int getAnchor() {
        return onRow ? grid.getHeight() : -1;
    }

    @Override
    public int getHeight() {
        return getAnchor();
    }

    @Override
    public int getPadding() {
        return 0;
    }

    @Override
    public int getOffset() {
        return 1;
    }

    @Override
    public int getSpan() {
        return grid.getSpan();
    }

    @Override
    public int getDepth() {
        return grid.getSpan();
    }

    @Override
    public int getMode() {
        return grid.getMode();
    }

    @Override
    public ViewConfig withOffset(int column) {
        return new ConstantIterator(getCellAt(0, column), getMode());
    }

    @Override
    public ViewConfig withSource(CellCalc context) {
        return new IndexCursor(grid.withSource(context), context, row);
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
    public boolean isPinned() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return grid.getSpan() == 1;
    }

    @Override
    public boolean isDirty() {
        return true;
    }
}
