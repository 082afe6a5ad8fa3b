package app.chart;

import java.util.ArrayList;

/**
 * The cell comments of a sheet, kept in order of row, then column, and in step when rows or
 * columns are inserted (positive count) or removed (negative count).
 */
class CommentList {

    private final Sheet sheet;
    private final ArrayList<CellComment> items = new ArrayList<>();

    CommentList(Sheet sheet) {
        this.sheet = sheet;
    }

    Sheet getSheet() {
        return sheet;
    }

    int getCount() {
        return items.size();
    }

    CellComment get(int index) {
        return items.get(index);
    }

    /** Adds the comment in its place by row and column. */
    void add(CellComment comment) {
        int i = find(comment.getRow(), comment.getColumn());
        items.add(i < 0 ? -i - 1 : i, comment);
    }

    /** The index of the comment on row, column, added as a new comment when there is none. */
    int findOrAdd(int row, int column) {
        int i = find(row, column);
        if (i >= 0) {
            return i;
        }
        items.add(-i - 1, new CellComment(this, row, column));
        return -i - 1;
    }

    void remove(CellComment comment) {
        items.remove(comment);
    }

    void removeAll() {
        items.clear();
    }

    /** Comments from row position on move by count rows; those on removed rows go. */
    void shiftRows(int position, int count) {
        for (int i = items.size() - 1; i >= 0; i--) {
            CellComment c = items.get(i);
            if (c.getRow() < position) {
                continue;
            }
            if (count < 0 && c.getRow() < position - count) {
                items.remove(i);
            } else {
                c.setRow(c.getRow() + count);
            }
        }
    }

    /** Comments from column position on move by count columns; those on removed columns go. */
    void shiftRowsBack(int position, int count) {
        for (int i = items.size() - 1; i >= 0; i--) {
            CellComment c = items.get(i);
            if (c.getColumn() < position) {
                continue;
            }
            if (count < 0 && c.getColumn() < position - count) {
                items.remove(i);
            } else {
                c.setColumn(c.getColumn() + count);
            }
        }
        items.sort((a, b) -> a.getRow() != b.getRow() ? Integer.compare(a.getRow(), b.getRow())
                : Integer.compare(a.getColumn(), b.getColumn()));
    }

    /** Binary search by row, then column: the index, or -(insertion point) - 1. */
    private int find(int row, int column) {
        int lo = 0;
        int hi = items.size() - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            CellComment c = items.get(mid);
            int cmp = c.getRow() != row ? Integer.compare(c.getRow(), row) : Integer.compare(c.getColumn(), column);
            if (cmp < 0) {
                lo = mid + 1;
            } else if (cmp > 0) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return -lo - 1;
    }
}
