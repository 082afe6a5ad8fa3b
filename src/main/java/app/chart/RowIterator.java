package app.chart;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The cells of a row in column order (LinesEvent.iterator). */
class RowIterator implements Iterator<Cell2> {

    private final LinesEvent row;
    private int position;

    RowIterator(LinesEvent row) {
        this.row = row;
    }

    @Override
    public boolean hasNext() {
        return position < row.getCellCount();
    }

    @Override
    public Cell2 next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return row.cellAt(position++);
    }
}
