package app.chart;

import java.util.ArrayList;

/**
 * A sheet's cell store: the row table (palette) of rows by key, read through a row view
 * (dataSource, LevelDataSource unless a render pass sets another with applyMode), the row size
 * collector and the print flags. Row wrappers (LinesEvent) are made on demand; two wrappers of
 * one row are equal.
 */
class CellStore {
    final Worksheet sheet;
    ColorPalette palette;
    DataSource dataSource;
    CellCollector rowMetrics;
    byte printFlags;
    /** The row position mapper a render pass sets (DocumentRenderer saves and restores it). */
    SheetBuilder builder;
    /** Cells handed out for editing; a cell's entry index is its slot here. */
    final ArrayList<Cell2> rows = new ArrayList<>();
    private int mode;
    private int flags;
    /** The string table the sheet's cells read their text from. */
    final StyleStore styleStore = new StyleStore();

    /**
     * The string table of the cells: set when the sheet's row table gets a new one
     * (Worksheet.applyStyle); reset takes the book's shared table again. PLAINEST form.
     */
    final class StyleStore {
        DataFormatTable strings;

        void applyStyle(DataFormatTable table) {
            strings = table;
        }

        void reset() {
            strings = sheet.getWorkbook() == null || sheet.getWorkbook().getBook() == null ? null
                    : sheet.getWorkbook().getBook().sharedPool;
        }
    }

    CellStore(Worksheet sheet, ColorPalette palette) {
        this.sheet = sheet;
        this.palette = palette;
        this.rowMetrics = new RowSizes();
        this.dataSource = palette.newView(sheet, this, 0);
    }

    /**
     * Row heights by row index in pixels at the screen resolution (twipsOf: twips, scaled:
     * points); rows not held have the default.
     */
    private final class RowSizes implements CellCollector {

        @Override
        public int twipsOf(int row) {
            int position = palette.find(row, 0);
            return position < 0 ? sheet.getDefaultRowHeight() : LinesEvent.getRowHeightTwips(palette, position);
        }

        @Override
        public int sizeAt(int row) {
            return toPixels(twipsOf(row));
        }

        /**
         * Moves {row, offset, distance} in pixels to the row reached: {row, offset in it, rest of
         * the row}; a negative distance walks back from the row's top: {row, offset, distance to
         * the row's end} ({0, 0, height} past the first row).
         */
        @Override
        public void mapSizes(int[] values) {
            int row = values[0];
            int size;
            if (values[2] >= 0) {
                int rest = values[1] + values[2];
                while (rest > (size = sizeAt(row)) && row < 1048575) {
                    rest -= size;
                    row++;
                }
                values[0] = row;
                values[1] = rest;
                values[2] = size - rest;
                return;
            }
            int rest = -values[2] - values[1];
            size = 0;
            while (--row >= 0 && rest > (size = sizeAt(row)))
                rest -= size;
            values[0] = Math.max(row, 0);
            values[1] = row < 0 ? 0 : size - rest;
            values[2] = row < 0 ? sizeAt(0) : rest;
        }

        @Override
        public double scaledSizeAt(int row) {
            return twipsOf(row) / 20.0;
        }

        @Override
        public int spanSize(int start, int end) {
            return span(start, end, true);
        }

        @Override
        public double scaledSpanSize(int start, int end) {
            return span(start, end, false) / 20.0;
        }

        @Override
        public double scaledSpan(int start, int end) {
            return scaledSpanSize(start, end);
        }

        /** The summed height of rows start to end (inclusive), in pixels or in twips. */
        private int span(int start, int end, boolean pixels) {
            if (end < start) {
                return 0;
            }
            int standard = pixels ? toPixels(sheet.getDefaultRowHeight()) : sheet.getDefaultRowHeight();
            int total = (end - start + 1) * standard;
            IndexIterator held = palette.rangeIterator(start, end, false);
            int position;
            while ((position = held.nextIndex()) >= 0) {
                int twips = LinesEvent.getRowHeightTwips(palette, position);
                total += (pixels ? toPixels(twips) : twips) - standard;
            }
            return total;
        }

        private int toPixels(int twips) {
            return (int) (twips / 20.0 * ScreenResolution.getScale() / 72.0 + 0.5);
        }
    }

    /** Rows held. */
    int getCount() {
        return palette.rowCount();
    }

    /** Position of the row with that key, or -(insertion position) - 1. */
    int indexOfRow(int key) {
        return palette.find(key, 0);
    }

    /** The row at a table position. */
    LinesEvent rowAt(int position, boolean blockCells) {
        return new LinesEvent(sheet, this, palette.getCursor(position), blockCells);
    }

    /**
     * The row with that key; a missing row is made unless readOnly is set (then null). blockCells
     * picks the block cell store for a new wrapper.
     */
    LinesEvent getRow(int key, boolean readOnly, boolean blockCells, boolean unused) {
        int position = palette.find(key, 0);
        if (position < 0) {
            if (readOnly) {
                return null;
            }
            // a new row has the sheet's standard height
            CacheEntry fresh = new CacheEntry(true, sheet.getDefaultRowHeight(), 0);
            fresh.row = key;
            position = palette.insertEntry(-position - 1, palette.newCursor(fresh), false);
        }
        return rowAt(position, blockCells);
    }

    LinesEvent getOrCreateRow(int key, boolean readOnly, boolean blockCells, boolean unused) {
        return getRow(key, false, blockCells, unused);
    }

    LinesEvent fetchRow(int key, boolean readOnly, boolean blockCells, boolean unused) {
        return getRow(key, readOnly, blockCells, unused);
    }

    /** The row with that key, made when missing. */
    LinesEvent get(int key) {
        return getRow(key, false, false, false);
    }

    void removeRowAt(int position) {
        palette.removeElements(position, 1);
    }

    /**
     * The cell at row, column. A missing row and cell are made unless readOnly is set; register
     * records the cell in this store for editing.
     */
    Cell2 getCell(int row, int column, boolean readOnly, boolean register, boolean unused) {
        LinesEvent line = getRow(row, readOnly, false, unused);
        if (line == null || readOnly && line.cellStore.find(column) == null && line.view.indexOf(column) < 0) {
            return null;
        }
        return line.fetchCell(this, column, unused, register, unused);
    }

    Cell2 fetchCell(int row, int column, boolean readOnly, boolean register, boolean unused) {
        return getCell(row, column, readOnly, register, unused);
    }

    /** Records a cell handed out for editing (its entry index becomes its slot). */
    void register(Cell2 cell, LinesEvent row) {
        cell.entry.index = (short) rows.size();
        rows.add(cell);
    }

    void setCellDouble(ColorPalette table, int row, int column, double value) {
        Cell2 cell = getCell(row, column, false, false, false);
        cell.setValue((Object) value);
    }

    /** Sets the cell style of every row from firstRow to lastRow on the columns given. */
    void setCellStyleRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        for (int row = firstRow; row <= lastRow; row++) {
            LinesEvent line = getRow(row, true, false, false);
            if (line == null) {
                continue;
            }
            for (int column = firstColumn; column <= lastColumn; column++) {
                Cell2 cell = line.fetchCell(this, column, false, false, false);
                if (cell != null) {
                    cell.setStyleIndex(line.view.getStyleIndex());
                }
            }
        }
    }

    /** Takes another table (the sheet resized it). */
    void setPalette(ColorPalette palette) {
        this.palette = palette;
        this.dataSource = palette.newView(sheet, this, mode);
    }

    /** A render pass's row view: 16, 17 and 19 cache rows (RowCache). */
    void applyMode(int mode) {
        this.mode = mode;
        this.dataSource = palette.newView(sheet, this, mode);
    }

    void resetMode() {
        applyMode(0);
    }

    void setFlag(int flag, boolean on) {
        flags = on ? flags | flag : flags & ~flag;
    }

    void resetFlags() {
        flags = 0;
    }

    /** The standard row height in twips (custom marks it set by the user). */
    void setDefaultHeight(double twips, boolean custom) {
        printFlags = (byte) (custom ? printFlags | 0x1 : printFlags & ~0x1);
    }

    void clear() {
        palette.reset(0);
        rows.clear();
        sheet.resetCachedCount();
    }

    void reset(int size) {
        palette.reset(size);
        rows.clear();
    }

    void release() {
        rows.clear();
    }

    /** Removes the rows from key to key + count - 1 and moves the rows below up by count. */
    void insertRows(int key, int count) {
        int first = firstAtOrAfter(key);
        int last = palette.find(key + count - 1, 0);
        if (last < 0) {
            last = palette.neighbor(-last - 1, true);
        }
        if (first >= 0 && last >= first) {
            palette.countRange(first, last);
        }
        int from = firstAtOrAfter(key + count);
        if (from >= 0) {
            palette.deleteRange(from, -count);
        }
        sheet.resetCachedCount();
    }

    /** Position of the first row whose key is key or more, negative when there is none. */
    private int firstAtOrAfter(int key) {
        int p = palette.find(key, 0);
        if (p >= 0) {
            return p;
        }
        int previous = palette.neighbor(-p - 1, true);
        if (previous < 0) {
            return palette.rowCount() > 0 ? palette.neighbor(-1, false) : -1;
        }
        return palette.neighbor(previous, false);
    }

    /** Removes the columns from column to column + count - 1 in every row. */
    void deleteRows(int column, int count) {
        IndexIterator positions = palette.allIndices();
        int position;
        while ((position = positions.nextIndex()) >= 0) {
            palette.getCursor(position).shiftColumns(column, -count);
        }
        sheet.resetCachedCount();
    }

    /**
     * Copies count rows of source from key sourceKey on to the rows from targetKey on: each row's
     * format and its cells' values (the cell formats are not copied). A formula cell's value is
     * its copy at the target row, its tokens rewritten through mapper for this book.
     */
    void copyRows(CellStore source, int sourceKey, int targetKey, int count, ResourceIdMapper mapper) {
        for (int i = 0; i < count; i++) {
            LinesEvent from = source.getRow(sourceKey + i, true, false, false);
            if (from == null) {
                continue;
            }
            LinesEvent to = getRow(targetKey + i, false, false, false);
            to.copyFormatFrom(from);
            for (int c = 0; c < from.getCellCount(); c++) {
                Cell2 cell = from.cellAt(c);
                Object value = cell.getValue();
                if (value instanceof PortKey) {
                    value = ((PortKey) value).copyWithOffset(targetKey + i, cell.getColumn(),
                            source.sheet.getSettings(), sheet.getSettings(), mapper);
                }
                to.getOrCreateCell(cell.getColumn()).setValue(value);
            }
        }
    }

    /** Starts a read in mode (the position mapper `builder` stays as the renderer set it). */
    void start(int mode) {
        applyMode(mode);
    }

    /** Ends the read begun by start. */
    void finish() {
        resetMode();
    }
}
