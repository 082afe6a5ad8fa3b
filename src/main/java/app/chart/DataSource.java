package app.chart;

/**
 * A view of a sheet's rows for the cell store (CellStore): rows by key, their cells, and viewports
 * over column ranges. RowCache caches rows for a render pass; LevelDataSource reads through to the
 * store. The default methods are the names the sheet classes call.
 */
interface DataSource {

    /** Key of the first row that holds cells, -1 for none. */
    int getFirstIndex();

    /** Key of the last row that holds cells, -1 for none. */
    int getLastIndex();

    /** The cell cursor of the row with that key, or null. */
    FrameView getRow(int rowKey);

    /** Resolves addr in the row with that key; null when neither the row nor the cell is known. */
    CellAddress resolveAddress(int rowKey, CellAddress addr, int options);

    /** A viewport over the columns colStart to colEnd. */
    SheetViewport createViewport(int colStart, int colEnd, boolean reverse);

    /** The cell at row, column, made when missing. */
    Cell2 obtainCell(int rowKey, int colKey);

    /** Number of rows the view holds. */
    int getRowCount();

    /** The row with that key, or null. */
    LinesEvent getCell(int rowKey);

    default LinesEvent rowAt(int rowKey) {
        return getCell(rowKey);
    }

    default FrameView columnIndexAt(int rowKey) {
        return getRow(rowKey);
    }

    default Cell2 cellAt(int rowKey, int colKey) {
        return obtainCell(rowKey, colKey);
    }

    default int countRows() {
        return getRowCount();
    }

    default int lastIndex() {
        return getLastIndex();
    }

    default SheetViewport openViewport(int colStart, int colEnd, boolean reverse) {
        return createViewport(colStart, colEnd, reverse);
    }

    default SheetViewport openRange(int colStart, int colEnd, boolean reverse) {
        return createViewport(colStart, colEnd, reverse);
    }
}
