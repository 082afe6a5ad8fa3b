package app.chart;

import java.util.TreeMap;

/** The cached cell values of one sheet of an external book (XCT and its CRN records), by row. */
class ExternalSheetCache {
    final int sheetIndex;
    private final TreeMap<Integer, ExternalRowCache> rows = new TreeMap<>();

    ExternalSheetCache(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    /** The row's cache, made on first use. */
    ExternalRowCache getRow(int row) {
        return rows.computeIfAbsent(row, ExternalRowCache::new);
    }

    TreeMap<Integer, ExternalRowCache> getRows() {
        return rows;
    }
}
