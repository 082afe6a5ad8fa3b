package app.chart;

import java.util.ArrayList;

/**
 * A row's cell store that keeps the cell objects it hands out in a list ordered by column (for
 * rows of few cells); the list starts with room for the given number of cells.
 */
class BlockCellStore extends RowListBase {

    private final ArrayList<Cell2> cells;

    BlockCellStore(int capacity, LinesEvent row) {
        super(row);
        cells = new ArrayList<>(capacity);
    }

    /** The index of column among the held cells, or -(insertion index) - 1. */
    private int search(int column) {
        int lo = 0;
        int hi = cells.size() - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int c = cells.get(mid).getColumn();
            if (c < column) {
                lo = mid + 1;
            } else if (c > column) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return -lo - 1;
    }

    private Cell2 hold(Cell2 cell) {
        if (cell == null) {
            return null;
        }
        int i = search(cell.getColumn());
        if (i >= 0) {
            return cells.get(i);
        }
        cells.add(-i - 1, cell);
        return cell;
    }

    @Override
    Cell2 lookup(int column) {
        int i = search(column);
        if (i < 0) {
            return null;
        }
        setOffset(i);
        return cells.get(i);
    }

    @Override
    public Cell2 createRowView(int position) {
        return hold(new Cell2(row, position));
    }

    @Override
    public Cell2 createRowViewOrNull(int column, boolean exact, boolean unmodifiable) {
        return hold(createRowViewAt(column, -1, exact, unmodifiable));
    }

    @Override
    public void clearRows() {
        cells.clear();
    }

    @Override
    public int rowCount() {
        return cells.size();
    }

    @Override
    public Cell2 rowAt(int index) {
        return cells.get(index);
    }

    @Override
    public void removeRow(int index) {
        cells.remove(index);
    }
}
