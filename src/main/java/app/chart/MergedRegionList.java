package app.chart;

import java.util.ArrayList;

/**
 * A sheet's merged cell areas, kept in step when rows or columns are inserted or removed.
 */
class MergedRegionList extends ListBase<RangeBounds2> {

    void add(RangeBounds2 range) {
        items.add(range);
    }

    RangeBounds2 getItem(int index) {
        return get(index);
    }

    /** Adds the merged area firstRow, firstColumn to lastRow, lastColumn. */
    void mergeInto(Worksheet sheet, int firstRow, int firstColumn, int lastRow, int lastColumn) {
        items.add(RangeBounds2.of(firstRow, firstColumn, lastRow, lastColumn));
    }

    /** Moves the areas for count rows inserted (positive) or removed (negative) at row. */
    void shiftRows(int row, int count) {
        boolean[] deleted = {false};
        for (int i = items.size() - 1; i >= 0; i--) {
            deleted[0] = false;
            RangeShifter.shiftRows(items.get(i), row, count, deleted);
            if (deleted[0]) {
                items.remove(i);
            }
        }
    }

    /** Moves the areas for count columns inserted (positive) or removed (negative) at column. */
    void adjustRows(int column, int count) {
        boolean[] deleted = {false};
        for (int i = items.size() - 1; i >= 0; i--) {
            deleted[0] = false;
            RangeShifter.shiftColumns(items.get(i), column, count, deleted);
            if (deleted[0]) {
                items.remove(i);
            }
        }
    }

    /** Copies the areas that lie within count rows of source from sourceRow to targetRow on. */
    void copyRows(MergedRegionList source, int sourceRow, int targetRow, int count) {
        int lastRow = sourceRow + count - 1;
        for (RangeBounds2 area : new ArrayList<>(source.items)) {
            if (area.firstRow >= sourceRow && area.lastRow <= lastRow) {
                int shift = targetRow - sourceRow;
                items.add(RangeBounds2.of(area.firstRow + shift, area.firstColumn, area.lastRow + shift, area.lastColumn));
            }
        }
    }

    /** copyRows for lists copied between books (the areas carry no resource ids to map). */
    void copyRows(MergedRegionList source, int sourceRow, int targetRow, int count, ResourceIdMapper mapper) {
        copyRows(source, sourceRow, targetRow, count);
    }

    /** Cuts the areas to the 65536 x 256 grid; areas that start outside it are dropped. */
    void compact() {
        for (int i = items.size() - 1; i >= 0; i--) {
            RangeBounds2 area = items.get(i);
            if (area.firstRow > 65535 || area.firstColumn > 255) {
                items.remove(i);
                continue;
            }
            area.lastRow = Math.min(area.lastRow, 65535);
            area.lastColumn = Math.min(area.lastColumn, 255);
        }
    }

    ArrayList toList() {
        return new ArrayList<>(items);
    }
}
