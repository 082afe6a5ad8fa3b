/*
 * Walks a cell reference cell by cell, possibly across a run of sheets, and maps flat indexes to
 * cells and back. The constructor orders the bounds, narrows a multi-sheet ref to its first sheet
 * and calls reset. isVisible then advances a cursor (curSheet, curCol, curRow) that getCurrent,
 * getPadding and getAnchor read. containsPoint, and hasIndex through it, also move that cursor,
 * and the ref object is rewritten in place to name the cursor's sheet.
 */
package app.chart;

class CellRangeIterator extends CellUtil {
    /**
     * With firstSheet, this is the external ref's sheet run masked to 0..65535; both are -1 when
     * there is no external sheet, so the single-sheet tests still hold.
     */
    private int lastSheet;
    /**
     * startRow and endRow hold the column bounds (from getColumnIndex and getLastColumnIndex),
     * while startCol and endCol hold the row bounds.
     */
    private int startRow;
    /**
     * Rows per sheet; flat row indexes move to the next sheet every height rows.
     */
    private int height;
    private int firstSheet;
    private int curRow;
    private int width;
    private int startCol;
    private ExternalSheetRef ref;
    private int curCol;
    private int endCol;
    private int curSheet;
    private int endRow;

    /**
     * Copies the bounds and the cursor but shares the ref object, so sheet rewrites made by reset
     * or isVisible on either copy show in both.
     */
    CellRangeIterator(CellRangeIterator rti) {
        this.startCol = rti.startCol;
        this.endCol = rti.endCol;
        this.startRow = rti.startRow;
        this.endRow = rti.endRow;
        this.firstSheet = rti.firstSheet;
        this.lastSheet = rti.lastSheet;
        this.height = rti.height;
        this.ref = rti.ref;
        this.curSheet = rti.curSheet;
        this.curCol = rti.curCol;
        this.curRow = rti.curRow;
    }

    public CellRangeIterator(CellRef2 rng) {
        this.ref = rng.getExternalSheet();
        if (this.ref != null) {
            this.firstSheet = this.ref.firstSheet & 65535;
            this.lastSheet = this.ref.lastSheet & 65535;
            // A fresh one-sheet ref replaces the caller's, so later rewrites of its sheet fields
            // leave the caller's ref untouched.
            if (this.lastSheet > this.firstSheet) {
                this.ref = new ExternalSheetRef(this.ref.bookIndex & 65535,
                        this.firstSheet & 65535, this.firstSheet & 65535);
            }
        } else {
            this.lastSheet = -1;
            this.firstSheet = -1;
        }
        int a = rng.getRow();
        int b = rng.getLastRow();
        if (a > b) {
            this.startCol = b;
            this.endCol = a;
        } else {
            this.startCol = a;
            this.endCol = b;
        }
        a = rng.getColumnIndex();
        b = rng.getLastColumnIndex();
        if (a > b) {
            this.startRow = b;
            this.endRow = a;
        } else {
            this.startRow = a;
            this.endRow = b;
        }
        this.height = this.endCol - this.startCol + 1;
        reset();
    }

    /**
     * index counts rows across sheets and offset counts columns: with height 3 on sheets 2..4,
     * index 7 gives sheet 4, row startCol + 1.
     */
    @Override
    public NodeView getCellAt(int index, int offset) {
        // a single line or a single column repeats its values
        if (this.height == 1 && this.lastSheet == this.firstSheet) {
            index = 0;
        }
        if (this.startRow == this.endRow) {
            offset = 0;
        }
        ExternalSheetRef sheetRef = this.ref;
        int sheet = this.firstSheet;
        if (sheet < this.lastSheet) {
            if (index >= this.height) {
                sheet += index / this.height;
                index %= this.height;
            }
            sheetRef = new ExternalSheetRef(this.ref.bookIndex & 65535, sheet & 65535, sheet & 65535);
        }
        CellRef2 rng = sheetRef == null ? CellRef2.cellRef(this.startCol + index,
                this.startRow + offset) : CellRef2.sheetRef(sheetRef,
                this.startCol + index, this.startRow + offset);
        return new LayerRef(64, rng);
    }

    /**
     * Splits a flat index row-major by the column count: with 4 columns, index 9 is row 2, column
     * 1. It moves the cursor as a side effect.
     */
    @Override
    public boolean hasIndex(int index) {
        int count = getSpan();
        int offset = index % count;
        return containsPoint(index / count, offset);
    }

    @Override
    public int getMode() {
        return 8;
    }

    /**
     * Returns an iterator over the one row picked by offset, counted across sheets as in getCellAt
     * and spanning all columns.
     */
    @Override
    public ViewConfig withIndex(int offset) {
        if (this.startCol == this.endCol) {
            return this;
        }
        int r;
        ExternalSheetRef sheetRef;
        if (this.firstSheet < this.lastSheet) {
            r = this.firstSheet + (offset / this.height);
            sheetRef = new ExternalSheetRef(this.ref.bookIndex & 65535, r & 65535, r & 65535);
            offset %= this.height;
        } else {
            sheetRef = this.ref;
        }
        r = this.startCol + offset;
        CellRef2 rng = sheetRef == null ? CellRef2.areaRef(r, this.startRow,
                r, this.endRow) : CellRef2.sheetAreaRef(sheetRef, r, this.startRow,
                r, this.endRow);
        return new CellRangeIterator(rng);
    }

    @Override
    public ViewConfig withSource(CellCalc se) {
        return new CellRangeIterator(this);
    }

    /**
     * Places the cursor at row pos and column offset; a column past endRow rolls to the first
     * column of the next row, or of the next sheet. With rows 0..2 and columns 0..3, pos 1 and
     * offset 5 leave the cursor at row 2, column 0.
     */
    @Override
    public boolean containsPoint(int pos, int offset) {
        int rows = this.height;
        this.curSheet = this.firstSheet + (pos / rows);
        if (this.curSheet > this.lastSheet) {
            return false;
        }
        int col = this.startCol + (pos % rows);
        this.curCol = col;
        int row = this.startRow + offset;
        this.curRow = row;
        if (row <= this.endRow) {
            return true;
        }
        this.curCol = col + 1;
        if (this.curCol > this.endCol) {
            this.curSheet++;
            if (this.curSheet > this.lastSheet) {
                return false;
            }
            this.curCol = this.startCol;
        }
        this.curRow = this.startRow;
        return true;
    }

    /**
     * Total rows over all sheets.
     */
    @Override
    public int getOffset() {
        return this.height * ((this.lastSheet - this.firstSheet) + 1);
    }

    /**
     * Returns an iterator over the one column startRow + offset, spanning all rows over the full
     * sheet run.
     */
    @Override
    public ViewConfig withOffset(int offset) {
        if (this.startRow == this.endRow) {
            return this;
        }
        ExternalSheetRef rn = this.firstSheet < this.lastSheet ? new ExternalSheetRef(this.ref.bookIndex & 65535, this.firstSheet & 65535, this.lastSheet & 65535) : this.ref;
        int r = this.startRow + offset;
        CellRef2 rng = rn == null ? CellRef2.areaRef(this.startCol, r, this.endCol, r) : CellRef2.sheetAreaRef(rn, this.startCol, r, this.endCol, r);
        return new CellRangeIterator(rng);
    }

    @Override
    public int getSpan() {
        return (this.endRow - this.startRow) + 1;
    }

    @Override
    public void reset() {
        this.curSheet = this.firstSheet;
        this.curCol = this.startCol;
        // One before startRow, so the first isVisible() lands on startRow. The shared ref goes back to
        // the first sheet.
        this.curRow = this.startRow - 1;
        // Only a multi-sheet range rewrites the ref, both here and in isVisible.
        if (this.firstSheet < this.lastSheet) {
            ExternalSheetRef cellRef = this.ref;
            cellRef.lastSheet = this.firstSheet;
            cellRef.firstSheet = this.firstSheet;
        }
    }

    /**
     * Steps the cursor one cell, with columns moving fastest, then rows, then sheets, and returns
     * false once it is past the last sheet.
     */
    @Override
    public boolean isVisible() {
        if (this.curSheet <= this.lastSheet) {
            if (this.curCol <= this.endCol) {
                if (this.curRow < this.endRow) {
                    this.curRow++;
                    return true;
                }
                this.curCol++;
                if (this.curCol <= this.endCol) {
                    this.curRow = this.startRow;
                    return true;
                }
            }
            this.curSheet++;
            if (this.curSheet <= this.lastSheet) {
                if (this.firstSheet < this.lastSheet) {
                    ExternalSheetRef cellRef = this.ref;
                    int sheet = this.curSheet;
                    cellRef.lastSheet = sheet;
                    cellRef.firstSheet = sheet;
                }
                this.curCol = this.startCol;
                this.curRow = this.startRow;
                return true;
            }
        }
        return false;
    }

    @Override
    public NodeView getCurrent() {
        CellRef2 rng;
        if (this.ref == null) {
            rng = CellRef2.cellRef(this.curCol, this.curRow);
        } else {
            rng = CellRef2.sheetRef(this.ref, this.curCol, this.curRow);
        }
        return new LayerRef(64, rng);
    }

    @Override
    public int getHeight() {
        return this.curRow - this.startRow;
    }

    /**
     * True only for one cell on one sheet.
     */
    @Override
    public boolean isEnabled() {
        return this.startCol == this.endCol && this.startRow == this.endRow && this.lastSheet == this.firstSheet;
    }

    /**
     * Inverse of hasIndex: with 3 rows, 4 columns and the cursor on the second sheet, third row,
     * second column, the result is (2 + 3) * 4 + 1 = 21.
     */
    @Override
    public int getAnchor() {
        return ((this.curCol - this.startCol) + (this.height * (this.curSheet - this.firstSheet))) * ((this.endRow - this.startRow) + 1) + (this.curRow - this.startRow);
    }

    @Override
    public boolean isDirty() {
        return true;
    }

    /**
     * Zero-based cursor row, counted across sheets.
     */
    @Override
    public int getPadding() {
        return (this.curCol - this.startCol) + (this.height * (this.curSheet - this.firstSheet));
    }

    @Override
    public int getMargin() {
        return 0;
    }

    @Override
    public boolean isPinned() {
        return this.height < 2 && this.lastSheet == this.firstSheet;
    }

    @Override
    public boolean isSelected() {
        return this.startRow == this.endRow;
    }

    @Override
    public int getRadius() {
        return getOffset() - 1;
    }

    @Override
    public int getStride() {
        return getSpan() - 1;
    }

    @Override
    public int getTotal() {
        return 0;
    }
}
