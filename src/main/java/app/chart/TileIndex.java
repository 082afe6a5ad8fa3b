package app.chart;

/**
 * The cell cache of a two-dimensional combined view (TiledRange), walked like a cursor: it keeps
 * the cells resolved so far within the box of rows firstRow..endRow and columns
 * firstColumn..endColumn of an area rows by columns wide; cells outside the box hold the view's
 * default (its focus). A null cell is not known yet. Positions are the area's rows and columns,
 * a single index is row * columns + column.
 */
class TileIndex implements CellCursor {
    private final ViewConfig context;
    private NodeView fallback;
    private final int firstRow;
    private final int firstColumn;
    private final int boxRows;
    private final int boxColumns;
    private final int columns;
    private final NodeView[] cells;
    private int cursor = -1;
    private NodeView current;

    TileIndex(ViewConfig context, NodeView fallback, int firstRow, int firstColumn, int endRow, int endColumn,
            int rows, int columns) {
        this.context = context;
        this.fallback = fallback;
        this.firstRow = Math.max(firstRow, 0);
        this.firstColumn = Math.max(firstColumn, 0);
        // the ends are taken as inclusive and kept inside the area
        this.boxRows = Math.max(Math.min(endRow, rows - 1) - this.firstRow + 1, 0);
        this.boxColumns = Math.max(Math.min(endColumn, columns - 1) - this.firstColumn + 1, 0);
        this.columns = Math.max(columns, 1);
        this.cells = new NodeView[boxRows * boxColumns];
    }

    private TileIndex(TileIndex source, ViewConfig context) {
        this.context = context;
        this.fallback = source.fallback;
        this.firstRow = source.firstRow;
        this.firstColumn = source.firstColumn;
        this.boxRows = source.boxRows;
        this.boxColumns = source.boxColumns;
        this.columns = source.columns;
        this.cells = source.cells;
    }

    private NodeView fallback() {
        if (fallback == null) {
            fallback = context.getFocus();
        }
        return fallback;
    }

    /** The box slot of (row, column), or -1 outside the box. */
    private int slot(int row, int column) {
        int r = row - firstRow;
        int c = column - firstColumn;
        if (r < 0 || r >= boxRows || c < 0 || c >= boxColumns) {
            return -1;
        }
        return r * boxColumns + c;
    }

    /** The first slot at or after (row, column) in walking order. */
    private int slotFrom(int row, int column) {
        int r = row - firstRow;
        int c = column - firstColumn;
        if (r < 0) {
            return 0;
        }
        if (r >= boxRows) {
            return cells.length;
        }
        if (c < 0) {
            return r * boxColumns;
        }
        return c >= boxColumns ? (r + 1) * boxColumns : r * boxColumns + c;
    }

    /** Shares the cells with this cache, for a copy of the view. */
    @Override
    public CellCursor withContext(ViewConfig context) {
        return new TileIndex(this, context);
    }

    /** No compact view is built from the cache. */
    @Override
    public ViewConfig createSegment(CellCalc state, int sourceId) {
        return null;
    }

    @Override
    public void reset() {
        cursor = -1;
        current = null;
    }

    @Override
    public void setAt(int i, int j, NodeView t) {
        int s = slot(i, j);
        if (s >= 0) {
            cells[s] = t;
        }
    }

    @Override
    public void updateOffset(CellCalc state) {
    }

    @Override
    public void setCurrent(NodeView t) {
        current = t;
        if (cursor >= 0 && cursor < cells.length) {
            cells[cursor] = t;
        }
    }

    @Override
    public boolean seekTo(int i) {
        return seekToDual(i / columns, i % columns);
    }

    @Override
    public boolean seekToDual(int i, int j) {
        cursor = slotFrom(i, j) - 1;
        return next();
    }

    /** A slice has its own cache. */
    @Override
    public CellCursor withShift(int i) {
        return new TileIndex(context, fallback, 0, firstColumn, 0, firstColumn + boxColumns - 1, 1, columns);
    }

    @Override
    public void moveTo(int i, int j) {
        moveToSlot(slotFrom(i, j));
    }

    /** Steps to the next slot that is not known to hold the default. */
    @Override
    public boolean next() {
        while (++cursor < cells.length) {
            current = cells[cursor];
            if (current == null || current != fallback) {
                return true;
            }
        }
        current = null;
        return false;
    }

    /** A slice has its own cache. */
    @Override
    public CellCursor withStep(int i) {
        return new TileIndex(context, fallback, firstRow, 0, firstRow + boxRows - 1, 0, firstRow + boxRows, 1);
    }

    @Override
    public NodeView current() {
        return current;
    }

    @Override
    public NodeView getAt(int i, int j) {
        int s = slot(i, j);
        return s < 0 ? fallback() : cells[s];
    }

    @Override
    public int index() {
        return boxColumns == 0 ? firstRow : firstRow + Math.max(cursor, 0) / boxColumns;
    }

    @Override
    public void moveToIndex(int index) {
        moveToSlot(slotFrom(index / columns, index % columns));
    }

    /** Moves to slot target, the slots passed over holding the default. */
    private void moveToSlot(int target) {
        if (target <= cursor) {
            return;
        }
        NodeView value = fallback();
        for (int s = Math.max(cursor, 0); s < target && s < cells.length; s++) {
            if (cells[s] == null) {
                cells[s] = value;
            }
        }
        cursor = Math.min(target, cells.length);
        current = cursor < cells.length ? cells[cursor] : null;
    }

    @Override
    public int relativeIndex() {
        return cursor;
    }

    @Override
    public int offsetIndex() {
        return boxColumns == 0 ? firstColumn : firstColumn + Math.max(cursor, 0) % boxColumns;
    }

    @Override
    public void fillTo() {
        moveToSlot(cells.length);
        current = null;
    }
}
