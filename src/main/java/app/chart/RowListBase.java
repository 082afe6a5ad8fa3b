package app.chart;

/**
 * The cell objects (Cell2) handed out for one row's cells (LinesEvent.cellStore). A cell is read
 * from the row's view by position; a subclass keeps the cells it handed out (by column) so that
 * one cell gets one object, or keeps none (CellRangeList, whose rowCount is -1).
 */
abstract class RowListBase {

    final LinesEvent row;
    /** Where the last cell was looked for (a search hint that RowCache saves and restores). */
    private int offset;

    RowListBase(LinesEvent row) {
        this.row = row;
    }

    /** A new cell object for the cell at position. */
    public abstract Cell2 createRowView(int position);

    /** The cell on column (see createRowViewAt). */
    public abstract Cell2 createRowViewOrNull(int column, boolean exact, boolean unmodifiable);

    /** Drops the cells held. */
    public abstract void clearRows();

    /** The number of cells held, -1 for a store that holds none. */
    public abstract int rowCount();

    /** The held cell at index. */
    public abstract Cell2 rowAt(int index);

    /** Drops the held cell at index. */
    public abstract void removeRow(int index);

    /**
     * The cell on column at position (-1: looked up); for a column the row lacks, a new cell that
     * joins the row when a value or format is written to it (Cell2.store).
     */
    Cell2 createRowViewAt(int column, int position, boolean exact, boolean unmodifiable) {
        if (position < 0) {
            position = row.view.indexOf(column);
        }
        if (position >= 0) {
            return createRowView(position);
        }
        Cell2 cell = new Cell2(row, -1);
        cell.setColumn(column);
        return cell;
    }

    /** The held cell on column, null when none is held. */
    Cell2 lookup(int column) {
        for (int i = rowCount() - 1; i >= 0; i--) {
            Cell2 cell = rowAt(i);
            if (cell.getColumn() == column) {
                offset = i;
                return cell;
            }
        }
        return null;
    }

    Cell2 find(int column) {
        return lookup(column);
    }

    /** The cell on column: the one held, else read from the row (a missing one made). */
    Cell2 find(int column, boolean exact, boolean unmodifiable) {
        Cell2 cell = lookup(column);
        return cell != null ? cell : createRowViewOrNull(column, exact, unmodifiable);
    }

    /** The cell at position i of the row. */
    Cell2 get(int i) {
        Cell2 cell = lookup(row.view.getKeyAt(i));
        return cell != null ? cell : createRowView(i);
    }

    /** A cell on column (the one held or the row's, else a new one). */
    Cell2 create(int column, int position, boolean exact, boolean unmodifiable) {
        Cell2 cell = lookup(column);
        return cell != null ? cell : createRowViewAt(column, position, exact, unmodifiable);
    }

    Cell2 obtain(int column, boolean create, boolean unmodifiable) {
        return find(column, !create, unmodifiable);
    }

    /** The position of column in the row, or -(insertion position) - 1. */
    int indexOf(int column) {
        return row.view.indexOf(column);
    }

    void reset() {
        clearRows();
    }

    int offset() {
        return offset;
    }

    void setOffset(int offset) {
        this.offset = offset;
    }
}
