package app.chart;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** The cached cell values of one sheet of an external book (XCT and its CRN records), by row. */
class ExternalSheetCache {
    final int sheetIndex;
    private final TreeMap<Integer, ExternalRowCache> rows = new TreeMap<>();
    /** The rows in ascending order (the writer's RangeIterator walks them). */
    final ArrayList<ExternalRowCache> entries = new ArrayList<>();
    /**
     * The cached sheet's attributes, null for none (slot 3 "true" sets the flag the writer puts in
     * the sheet's start record; nothing in the slice reads them).
     */
    List<Object> attributes;

    ExternalSheetCache(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    /** The row's cache, made on first use. */
    ExternalRowCache getRow(int row) {
        ExternalRowCache cache = rows.get(row);
        if (cache == null) {
            cache = new ExternalRowCache(row);
            rows.put(row, cache);
            entries.add(rows.headMap(row).size(), cache);
        }
        return cache;
    }

    TreeMap<Integer, ExternalRowCache> getRows() {
        return rows;
    }

    /** Whether any row of the sheet is cached. */
    boolean hasRange() {
        return !rows.isEmpty();
    }

    List<Object> getAttributes() {
        return attributes;
    }
}
