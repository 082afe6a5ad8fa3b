package app.chart;

/**
 * A walk over the stored cells of one row (an Index) from column min to column max: moveNext
 * steps onto the next held cell and current gives its entry (its column in both index and
 * column); seek stands on the first held cell at or after a column; reset goes back before the
 * first cell.
 */
class EntryScan {
    private final Index row;
    private final int min;
    private final int max;
    private final CellAddress cursor = new CellAddress();
    private final CellAddress entry = new CellAddress();
    /** The column the next step searches from. */
    private int next;

    EntryScan(Index row, int min, int max) {
        this.row = row;
        this.min = min;
        this.max = max;
        reset();
    }

    void reset() {
        next = min;
    }

    boolean moveNext() {
        return standAt(next);
    }

    boolean seek(int column) {
        return standAt(Math.max(column, min));
    }

    private boolean standAt(int column) {
        if (column > max) {
            return false;
        }
        cursor.index = column;
        int position = row.find(cursor, -1, (short) -1, true, false);
        if (position < 0 || cursor.index > max) {
            next = max + 1;
            return false;
        }
        row.load(position, entry);
        next = entry.index + 1;
        return true;
    }

    /** The entry stood on. */
    CellAddress current() {
        return entry;
    }

    FrameEntry getContent() {
        return entry;
    }

    /** The row of the entry stood on (a layout item's kind, as CompositeIterator's). */
    int getKind() {
        return entry.row;
    }
}
