package app.chart;

import java.util.ArrayList;

/**
 * Moves cell ranges when rows or columns are inserted (positive count) or removed (negative
 * count), and cuts and joins ranges along row bands.
 */
class RangeShifter {

    /**
     * Shifts area for count rows inserted or removed at start. deleted[0] is set when every row
     * of the area was removed.
     */
    static void shiftRows(RangeBounds2 area, int start, int count, boolean[] deleted) {
        int[] rows = shift(area.firstRow, area.lastRow, start, count);
        if (rows == null) {
            deleted[0] = true;
            return;
        }
        area.firstRow = rows[0];
        area.lastRow = rows[1];
    }

    /** The column counterpart of shiftRows. */
    static void shiftColumns(RangeBounds2 area, int start, int count, boolean[] deleted) {
        int[] columns = shift(area.firstColumn, area.lastColumn, start, count);
        if (columns == null) {
            deleted[0] = true;
            return;
        }
        area.firstColumn = columns[0];
        area.lastColumn = columns[1];
    }

    /** The new first and last index of first..last, or null when all of it is removed. */
    private static int[] shift(int first, int last, int start, int count) {
        if (count >= 0) {
            return new int[]{first >= start ? first + count : first, last >= start ? last + count : last};
        }
        int end = start - count - 1;
        int newFirst = first < start ? first : (first > end ? first + count : start);
        int newLast = last < start ? last : (last > end ? last + count : start - 1);
        return newFirst > newLast ? null : new int[]{newFirst, newLast};
    }

    /** The rows of area that lie in start..limit, with area's columns, or null when none do. */
    static Object intersect(RangeBounds2 area, int start, int limit) {
        int first = Math.max(area.firstRow, start);
        int last = Math.min(area.lastRow, limit);
        if (first > last) {
            return null;
        }
        return RangeBounds2.of(first, area.firstColumn, last, area.lastColumn);
    }

    /** True when one of the areas shares a cell with range. */
    static boolean overlaps(ArrayList areas, RangeBounds2 range) {
        for (Object o : areas) {
            RangeBounds2 area = (RangeBounds2) o;
            if (area.firstRow <= range.lastRow && range.firstRow <= area.lastRow
                    && area.firstColumn <= range.lastColumn && range.firstColumn <= area.lastColumn) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cuts area at the row bands first..last: the rows above first, those in the band and those
     * below last, each with area's columns; pieces without rows are left out.
     */
    static ArrayList split(RangeBounds2 area, int first, int last) {
        ArrayList parts = new ArrayList();
        int top = area.firstRow;
        if (top < first) {
            int end = Math.min(area.lastRow, first - 1);
            parts.add(RangeBounds2.of(top, area.firstColumn, end, area.lastColumn));
            top = end + 1;
        }
        if (top <= area.lastRow && top <= last) {
            int end = Math.min(area.lastRow, last);
            parts.add(RangeBounds2.of(top, area.firstColumn, end, area.lastColumn));
            top = end + 1;
        }
        if (top <= area.lastRow) {
            parts.add(RangeBounds2.of(top, area.firstColumn, area.lastRow, area.lastColumn));
        }
        return parts;
    }

    /**
     * Grows area to take in moved when the two together form one rectangle (same columns with
     * touching or overlapping rows, or the other way round); merged[0] tells whether it did.
     */
    static void mergeInto(RangeBounds2 area, RangeBounds2 moved, boolean[] merged) {
        if (area.firstColumn == moved.firstColumn && area.lastColumn == moved.lastColumn
                && moved.firstRow <= area.lastRow + 1 && area.firstRow <= moved.lastRow + 1) {
            area.firstRow = Math.min(area.firstRow, moved.firstRow);
            area.lastRow = Math.max(area.lastRow, moved.lastRow);
            merged[0] = true;
        } else if (area.firstRow == moved.firstRow && area.lastRow == moved.lastRow
                && moved.firstColumn <= area.lastColumn + 1 && area.firstColumn <= moved.lastColumn + 1) {
            area.firstColumn = Math.min(area.firstColumn, moved.firstColumn);
            area.lastColumn = Math.max(area.lastColumn, moved.lastColumn);
            merged[0] = true;
        }
    }
}
