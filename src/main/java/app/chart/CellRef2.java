package app.chart;

import app.chart.common.util.BuilderStrings;

/**
 * A cell reference, optionally an area and optionally bound to an external sheet.
 * The column word holds the column index in its low 14 bits, the relative-row flag
 * in 0x8000 and the relative-column flag in 0x4000.
 */
class CellRef2 {

    protected int row;
    protected short column;

    private CellRef2(final int row, final int column) {
        this.row = row;
        this.column = (short) column;
    }

    /** Sets the relative-row (0x8000) and relative-column (0x4000) flags on a column word. */
    static int applyFlags(int word, boolean rowRel, boolean colRel) {
        if (rowRel) {
            word |= 0x8000;
            if (colRel) word |= 0x4000;
            return word;
        }
        if (colRel) word |= 0x4000;
        return word;
    }

    /** Creates a cell reference through an index into the extern sheet table. */
    static CellRef2 externRef(final int externNameIndex, final int row, final int column) {
        return new ExternIndexRef(externNameIndex, row, column);
    }

    /** Creates an area reference through an index into the extern sheet table. */
    static CellRef2 extern3DRef(final int externNameIndex, final int row, final int column, final int lastRow, final int lastColumn) {
        return new ExternalRef3D(externNameIndex, row, column, lastRow, lastColumn);
    }

    static CellRef2 sheetRef(ExternalSheetRef ref, int row, int column) {
        return new SheetCellRef(ref, row, column);
    }

    static CellRef2 sheetAreaRef(ExternalSheetRef ref, int row, int column, int lastRow, int lastColumn) {
        return new SheetAreaRef(ref, row, column, lastRow, lastColumn);
    }


    private static void appendSheet(ExternalSheetRef ref, StringBuilder sb) {
        sb.append("ExternalSheet[");
        sb.append(ref.bookIndex);
        sb.append(':');
        sb.append(ref.firstSheet & 0xFFFF);

        if ((ref.lastSheet & 0xFFFF) != (ref.firstSheet & 0xFFFF)) {
            sb.append("-");
            sb.append(ref.lastSheet);
        }
        sb.append(']');
    }

    static CellRef2 areaRef(int row, int column, int lastRow, int lastColumn) {
        return new AreaRef(row, column, lastRow, lastColumn);
    }

    static CellRef2 cellRef(int row, int column) {
        return new CellRef2(row, column);
    }


    //== Resolution: check if this ref is an external/multi-sheet ref

    /** Return the external sheet info if this is a 3D ref, null if internal. */
    public ExternalSheetRef resolveSheet(CellCalc ctx) {
        return null; // Pure internal CellRef2 — no external sheet info
    }

    public ExternalSheetRef resolveSheetInBook(Workbook4 bookContext) {
        return null;
    }

    /** Like resolveSheet, but yields null when both sheet indexes are 0xFFFE and the matching name entry is empty. */
    ExternalSheetRef resolveSheetChecked(CellCalc ctx) {
        ExternalSheetRef ref = resolveSheet(ctx);
        if (ref == null) return null;
        if ((ref.firstSheet & 0xFFFF) == 0xFFFE && (ref.lastSheet & 0xFFFF) == 0xFFFE) {
            int index = ref.bookIndex & 0xFFFF;
            ChartData3 name = ctx.getSheets().getExternalBooks().get(index);
            if (name.getKind() == 5 || name.getKind() == 0 && name.getRefersTo() == null && "\u0000".equals(name.getText())) return null;
        }
        return ref;
    }


    //== Copy/clone with modification

    public CellRef2 copy() {
        return withPosition(row, column);
    }

    /** Return a copy with a different external sheet index. */
    public CellRef2 withExternIndex(int newIndex) {
        if (newIndex > -1) return new ExternIndexRef(newIndex, row, column);
        return new CellRef2(row, column);
    }

    /** Return a copy with different row/col. */
    public CellRef2 withPosition(int newRow, int newCol) {
        return new CellRef2(newRow, newCol);
    }

    /** Return a copy with different area. */
    public CellRef2 withArea(int newRow, int newCol, int newRow2, int newCol2) {
        return new AreaRef(newRow, newCol, newRow2, newCol2);
    }

    /** Return a copy with modified external sheet info. */
    public CellRef2 withSheet(ExternalSheetRef newSheet) {
        if (newSheet != null) return new SheetCellRef(newSheet, row, column);
        return new CellRef2(row, column);
    }


    //== Serialization to text

    /** Appends the reference in canonical form. */
    public void appendTo(StringBuilder sb) {
        CellRefParser.appendRef(sb, row, column & 0x3FFF);
    }

    //================================================================
    //  appendRef - Writes the cell reference to the StringBuilder in
    //  the workbook's reference style (A1 or R1C1).
    //  If useA1 is true, uses A1 style (with $ for absolute).
    //  If useA1 is false, uses R1C1 style (R[rel]C[rel]).
    //  originRow/originColumn are used for R1C1 relative offsets.
    //================================================================

    public void appendRef(StringBuilder sb, FormulaFormatContext ctx) {
        if (ctx.useA1) {
            // --- A1 Style ---
            if (isColumnAbsolute()) {
                sb.append('$');
            }
            CellRefParser.appendColumn(sb, column & 0x3FFF);
            if (isRowAbsolute()) {
                sb.append('$');
            }
            sb.append(row + 1);
        } else {
            // --- R1C1 Style ---
            sb.append('R');
            if (isRowAbsolute()) {
                sb.append(row + 1);
            } else if (row != ctx.originRow) {
                sb.append('[');
                sb.append(row - ctx.originRow);
                sb.append(']');
            }
            sb.append('C');
            if (isColumnAbsolute()) {
                sb.append((column & 0x3FFF) + 1);
            } else if ((getColumnIndex() & 0x3FFF) != ctx.originColumn) {
                sb.append('[');
                sb.append((getColumnIndex() & 0x3FFF) - ctx.originColumn);
                sb.append(']');
            }
        }
    }

    CellRange resolveRange(CellCalc ctx) {
        return ctx.cells.createRange(row, column & 0x3FFF, 1, 1);
    }

    public CellRef2 normalize() {
        return this;
    }

    /** Moves the relative row part by the given delta. */
    public CellRef2 offsetRows(int delta) {
        short column = this.column;
        if ((0x8000 & column) != 0) {
            return moveTo(row + delta, column);
        }
        return this;
    }

    /** Moves to a new position, keeping this reference's relative flags. */
    public CellRef2 moveTo(int newRow, int newColumn) {
        return withPosition(newRow, newColumn | column & 0xC000);
    }

    public CellRef2 moveTo(int newRow, int newColumn, int newLastRow, int newLastColumn) {
        if (newRow == newLastRow && newColumn == newLastColumn) {
            return withPosition(newRow, newColumn | column & 0xC000);
        }
        int flags = 0xC000 & column;
        return withArea(newRow, newColumn | flags, newLastRow, newLastColumn | flags);
    }

    /** Appends the reference in A1 style. */
    public void appendA1(StringBuilder sb) {
        if (isColumnAbsolute()) {
            sb.append('$');
        }
        CellRefParser.appendColumn(sb, column & 0x3FFF);
        if (isRowAbsolute()) {
            sb.append('$');
        }
        sb.append(row + 1);
    }

    /** Moves the relative column part by the given delta. */
    public CellRef2 offsetColumns(int delta) {
        short column = this.column;
        if ((column & 0x4000) != 0) {
            return moveTo(row, 0xC000 & column | (column & 0x3FFF) + delta);
        }
        return this;
    }

    /** Moves the relative parts by the given row and column deltas. */
    public CellRef2 offset(int rows, int columns) {
        if (rows != 0) {
            if ((0x8000 & column) != 0) {
                if (columns != 0 && (column & 0x4000) != 0) {
                    return moveTo(row + rows, (column & 0x3FFF) + columns | column & 0xC000);
                }
                return moveTo(row + rows, this.column);
            }
        }
        if (columns != 0) {
            if ((column & 0x4000) != 0) {
                return moveTo(row, column & 0xC000 | (column & 0x3FFF) + columns);
            }
        }
        return this;
    }

    public boolean isArea() {
        return false;
    }

    public boolean isExternal() {
        return false;
    }

    boolean containsRow(int r) {
        return row == r;
    }

    ExternalSheetRef getExternalSheet() {
        return null;
    }

    boolean containsColumn(int c) {
        return (column & 0x3FFF) == c;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellRef2)) {
            return false;
        }
        CellRef2 other = (CellRef2) o;
        return other.isSingleCell() && !other.isExternal() && row == other.row && column == other.column;
    }

    int getExternIndex() {
        throw new FormulaException(5, "Illegal operation for inner model: Reference.RefIndex");
    }

    public int getRow() {
        return row;
    }

    public int getColumnIndex() {
        return column & 0x3FFF;
    }

    public int getColumnWord() {
        return column;
    }

    public boolean isRowAbsolute() {
        return (column & 0x8000) == 0;
    }

    public boolean isColumnAbsolute() {
        return (column & 0x4000) == 0;
    }

    public int getLastRow() {
        return row;
    }

    public int getLastColumnIndex() {
        return column & 0x3FFF;
    }

    public int getLastColumnWord() {
        return column;
    }

    public boolean isLastRowAbsolute() {
        return (column & 0x8000) == 0;
    }

    public boolean isLastColumnAbsolute() {
        return (column & 0x4000) == 0;
    }

    // The names the format converter (FormulaConverter) reads these under.
    int getCol() { return getColumnIndex(); }
    int getColEnd() { return getLastColumnIndex(); }
    int getRowEnd() { return getLastRow(); }
    boolean isColAbsolute() { return isColumnAbsolute(); }
    boolean isRowEndAbsolute() { return isLastRowAbsolute(); }
    boolean isColEndAbsolute() { return isLastColumnAbsolute(); }
    int getSheet() { return getExternIndex(); }
    CellRef2 withCell(int row, int column) { return moveTo(row, column); }
    /** withArea with the column first (BoundarySearch's order). */
    CellRef2 withBounds(int column, int row, int lastColumn, int lastRow) { return withArea(row, column, lastRow, lastColumn); }

    public boolean hasRelativeRow() {
        return (column & 0x8000) != 0;
    }

    public boolean hasRelativeColumn() {
        return (column & 0x4000) != 0;
    }

    public boolean hasRelative() {
        return (column & 0xC000) != 0;
    }

    public boolean isSingleCell() {
        return true;
    }

    @Override
    public String toString() {
        return CellRefParser.formatRef(row, column & 0x3FFF);
    }

    public boolean isSingleRow() {
        return true;
    }

    public boolean isSingleColumn() {
        return true;
    }

    public int getColumnCount() {
        return 1;
    }

    public int getRowCount() {
        return 1;
    }

    /** The number of columns (getColumnCount). */
    public int getWidth() {
        return getColumnCount();
    }

    /** The number of rows (getRowCount). */
    public int getHeight() {
        return getRowCount();
    }

    /** The cells this reference names on the calculation's current sheet (null without a sheet). */
    CellRange toAreaRef(CellCalc context) {
        Worksheet sheet = context.cells;
        return sheet == null ? null : sheet.createRange(getRow(), getColumnIndex(), getHeight(), getWidth());
    }

    RangeBounds2 toArea() {
        int col = column & 0x3FFF;
        int row = this.row;
        return RangeBounds2.of(row, col, row, col);
    }

    /** Area reference through an index into the extern sheet table. */
    private static class ExternalRef3D extends CellRef2.AreaRef {
        private int externIndex;

        public ExternalRef3D(int externIndex, int row, int column, int lastRow, int lastColumn) {
            super(row, column, lastRow, lastColumn);
            this.externIndex = externIndex;
        }

        @Override
        public ExternalSheetRef resolveSheet(CellCalc ctx) {
            return ctx.getSheets().getExternSheets().get(externIndex);
        }

        @Override
        public ExternalSheetRef resolveSheetInBook(Workbook4 bookContext) {
            return bookContext.getExternSheets().get(externIndex);
        }

        @Override
        public CellRef2 withPosition(int newRow, int newCol) {
            return new CellRef2.ExternIndexRef(externIndex, newRow, newCol);
        }

        @Override
        public CellRef2 withArea(int newRow, int newCol, int newRow2, int newCol2) {
            return new CellRef2.ExternalRef3D(externIndex, newRow, newCol, newRow2, newCol2);
        }

        @Override
        public void appendRef(StringBuilder sb, FormulaFormatContext ctx) {
            if (ctx.mode == 2 && (ctx.book.getExternSheets().get(externIndex).firstSheet & 0xFFFF) == 65535) {
                sb.append("#REF!");
                return;
            }
            sb.append(ctx.formatSheetRef(externIndex));
            super.appendRef(sb, ctx);
        }

        @Override
        CellRange resolveRange(CellCalc ctx) {
            ExternalSheetRef ref = ctx.source.book.getExternSheets().get(externIndex);
            int bookIndex = ref.bookIndex & 0xFFFF;
            BookSource source = ctx.source;
            if (bookIndex != source.index) {
                return null;
            }
            int sheet = ref.firstSheet & 0xFFFF;
            if (sheet == (ref.lastSheet & 0xFFFF) && sheet >= 0 && sheet < source.book.getCount()) {
                int firstColumn = column & 0x3FFF;
                Worksheet cells = ctx.source.book.get(sheet).getCells();
                int firstRow = this.row;
                return cells.createRange(firstRow, firstColumn, lastRow - firstRow + 1, (lastColumn & 0x3FFF) - firstColumn + 1);
            }
            return null;
        }

        @Override
        public void appendA1(StringBuilder sb) {
            sb.append("ExternRefIndex[");
            sb.append(externIndex);
            sb.append("]!");
            super.appendA1(sb);
        }

        @Override
        public boolean isExternal() {
            return true;
        }

        @Override
        ExternalSheetRef getExternalSheet() {
            throw new FormulaException(5, "Illegal operation for inner model: Reference.ExternalSheet");
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CellRef2.ExternalRef3D)) {
                return false;
            }
            CellRef2.ExternalRef3D other = (CellRef2.ExternalRef3D) o;
            return row == other.row && lastRow == other.lastRow && column == other.column
                    && lastColumn == other.lastColumn && externIndex == other.externIndex;
        }

        @Override
        int getExternIndex() {
            return externIndex;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            appendA1(sb);
            return BuilderStrings.asString(sb);
        }
    }

    /** Area reference bound to an external sheet entry. */
    private static class SheetAreaRef extends CellRef2.AreaRef {
        private ExternalSheetRef sheet;

        public SheetAreaRef(ExternalSheetRef sheet, int row, int column, int lastRow, int lastColumn) {
            super(row, column, lastRow, lastColumn);
            this.sheet = sheet;
        }

        @Override
        public ExternalSheetRef resolveSheet(CellCalc ctx) {
            return sheet;
        }

        @Override
        public ExternalSheetRef resolveSheetInBook(Workbook4 bookContext) {
            return sheet;
        }

        @Override
        public CellRef2 withPosition(int newRow, int newCol) {
            return new CellRef2.SheetCellRef(sheet, newRow, newCol);
        }

        @Override
        public CellRef2 withArea(int newRow, int newCol, int newRow2, int newCol2) {
            return new CellRef2.SheetAreaRef(sheet, newRow, newCol, newRow2, newCol2);
        }

        @Override
        public void appendRef(StringBuilder sb, FormulaFormatContext ctx) {
            if ((sheet.firstSheet & 0xFFFF) == 65535) {
                sb.append("#REF!");
                if (ctx.mode == 2) {
                    return;
                }
            } else {
                int index = ctx.book.getExternSheets().indexOf(sheet);
                if (index > -1) {
                    sb.append(ctx.formatSheetRef(index));
                }
            }
            super.appendRef(sb, ctx);
        }

        @Override
        CellRange resolveRange(CellCalc ctx) {
            ExternalSheetRef ref = this.sheet;
            int bookIndex = ref.bookIndex & 0xFFFF;
            BookSource source = ctx.source;
            if (bookIndex != source.index) {
                return null;
            }
            int sheetIndex = ref.firstSheet & 0xFFFF;
            if (sheetIndex == (ref.lastSheet & 0xFFFF) && sheetIndex >= 0 && sheetIndex < source.book.getCount()) {
                int firstColumn = column & 0x3FFF;
                Worksheet cells = ctx.source.book.get(sheetIndex).getCells();
                int firstRow = this.row;
                return cells.createRange(firstRow, firstColumn, lastRow - firstRow + 1, (lastColumn & 0x3FFF) - firstColumn + 1);
            }
            return null;
        }

        @Override
        public void appendA1(StringBuilder sb) {
            CellRef2.appendSheet(sheet, sb);
            sb.append('!');
            super.appendA1(sb);
        }

        @Override
        public boolean isExternal() {
            return true;
        }

        @Override
        ExternalSheetRef getExternalSheet() {
            return sheet;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CellRef2.SheetAreaRef)) {
                return false;
            }
            CellRef2.SheetAreaRef other = (CellRef2.SheetAreaRef) o;
            return row == other.row && lastRow == other.lastRow && column == other.column
                    && lastColumn == other.lastColumn && sheet == other.sheet;
        }

        @Override
        public boolean isSingleCell() {
            if (super.isSingleCell()) {
                ExternalSheetRef ref = this.sheet;
                if (ref.firstSheet == ref.lastSheet) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            CellRef2.appendSheet(sheet, sb);
            sb.append('!');
            super.appendA1(sb);
            return BuilderStrings.asString(sb);
        }
    }

    /** Area reference from (row, column) to (lastRow, lastColumn). */
    private static class AreaRef extends CellRef2 {
        protected int lastRow;
        protected short lastColumn;

        AreaRef(int row, int column, int lastRow, int lastColumn) {
            super(row, column);
            this.lastRow = lastRow;
            this.lastColumn = (short) lastColumn;
        }

        @Override
        public CellRef2 copy() {
            return withArea(row, column, lastRow, lastColumn);
        }

        @Override
        public CellRef2 withExternIndex(int newIndex) {
            if (newIndex > -1) {
                return new CellRef2.ExternalRef3D(newIndex, row, column, lastRow, lastColumn);
            }
            return new CellRef2.AreaRef(row, column, lastRow, lastColumn);
        }

        @Override
        public CellRef2 withSheet(ExternalSheetRef newSheet) {
            if (newSheet != null) {
                return new CellRef2.SheetAreaRef(newSheet, row, column, lastRow, lastColumn);
            }
            return new CellRef2.AreaRef(row, column, lastRow, lastColumn);
        }

        @Override
        public void appendTo(StringBuilder sb) {
            CellRefParser.appendArea(sb, row, column & 0x3FFF, lastRow, lastColumn & 0x3FFF);
        }

        @Override
        public void appendRef(StringBuilder sb, FormulaFormatContext ctx) {
            int firstColumn = column & 0x3FFF;
            int lastColumnIndex = lastColumn & 0x3FFF;
            // Whole rows: the area spans every column
            if (firstColumn == 0 && lastColumnIndex == ctx.lastColumn && isColumnAbsolute() == isLastColumnAbsolute()) {
                if (ctx.useA1) {
                    if (isRowAbsolute()) {
                        sb.append('$');
                    }
                    sb.append(this.row + 1);
                    sb.append(':');
                    if (isLastRowAbsolute()) {
                        sb.append('$');
                    }
                } else {
                    if (!isRowAbsolute() && !isLastRowAbsolute()) {
                        int firstRow = this.row;
                        if (firstRow == ctx.originRow && lastRow == firstRow) {
                            sb.append("R:R");
                            return;
                        }
                    }
                    sb.append('R');
                    if (isRowAbsolute()) {
                        sb.append(this.row + 1);
                    } else if (this.row != ctx.originRow) {
                        sb.append('[');
                        sb.append(this.row - ctx.originRow);
                        sb.append(']');
                    }
                    if (this.row == lastRow) {
                        return;
                    }
                    sb.append(":R");
                    if (!isLastRowAbsolute()) {
                        if (lastRow != ctx.originRow) {
                            sb.append('[');
                            sb.append(lastRow - ctx.originRow);
                            sb.append(']');
                        }
                        return;
                    }
                }
                sb.append(lastRow + 1);
                return;
            }
            // Whole columns: the area spans every row
            if (this.row == 0 && lastRow == ctx.lastRow && isRowAbsolute() == isLastRowAbsolute()) {
                if (ctx.useA1) {
                    if (isColumnAbsolute()) {
                        sb.append('$');
                    }
                    CellRefParser.appendColumn(sb, firstColumn);
                    sb.append(':');
                    if (isLastColumnAbsolute()) {
                        sb.append('$');
                    }
                    CellRefParser.appendColumn(sb, lastColumnIndex);
                } else if (column == lastColumn && firstColumn == ctx.originColumn && !isColumnAbsolute()) {
                    sb.append("C:C");
                } else {
                    sb.append('C');
                    if (isColumnAbsolute()) {
                        sb.append(firstColumn + 1);
                    } else if (firstColumn != ctx.originColumn) {
                        sb.append('[');
                        sb.append(firstColumn - ctx.originColumn);
                        sb.append(']');
                    }
                    if (firstColumn != lastColumnIndex) {
                        sb.append(":C");
                        if (isLastColumnAbsolute()) {
                            sb.append(lastColumnIndex + 1);
                        } else if (lastColumnIndex != ctx.originColumn) {
                            sb.append('[');
                            sb.append(lastColumnIndex - ctx.originColumn);
                            sb.append(']');
                        }
                    }
                }
                return;
            }
            if (ctx.useA1) {
                if (isColumnAbsolute()) {
                    sb.append('$');
                }
                CellRefParser.appendColumn(sb, firstColumn);
                if (isRowAbsolute()) {
                    sb.append('$');
                }
                sb.append(this.row + 1);
                sb.append(':');
                if (isLastColumnAbsolute()) {
                    sb.append('$');
                }
                CellRefParser.appendColumn(sb, lastColumn & 0x3FFF);
                if (isLastRowAbsolute()) {
                    sb.append('$');
                }
                sb.append(lastRow + 1);
                return;
            }
            sb.append('R');
            if (isRowAbsolute()) {
                sb.append(this.row + 1);
            } else if (this.row != ctx.originRow) {
                sb.append('[');
                sb.append(this.row - ctx.originRow);
                sb.append(']');
            }
            sb.append('C');
            if (isColumnAbsolute()) {
                sb.append(firstColumn + 1);
            } else if (firstColumn != ctx.originColumn) {
                sb.append('[');
                sb.append(firstColumn - ctx.originColumn);
                sb.append(']');
            }
            sb.append(":R");
            if (isLastRowAbsolute()) {
                sb.append(lastRow + 1);
            } else if (lastRow != ctx.originRow) {
                sb.append('[');
                sb.append(lastRow - ctx.originRow);
                sb.append(']');
            }
            sb.append('C');
            if (isLastColumnAbsolute()) {
                sb.append((lastColumn & 0x3FFF) + 1);
            } else if (lastColumnIndex != ctx.originColumn) {
                sb.append('[');
                sb.append(lastColumnIndex - ctx.originColumn);
                sb.append(']');
            }
        }

        @Override
        CellRange resolveRange(CellCalc ctx) {
            int firstColumn = column & 0x3FFF;
            Worksheet cells = ctx.cells;
            int firstRow = this.row;
            return cells.createRange(firstRow, firstColumn, lastRow - firstRow + 1, (lastColumn & 0x3FFF) - firstColumn + 1);
        }

        /** Orders the corners so that the first row and column are not past the last ones. */
        @Override
        public CellRef2 normalize() {
            if (row > lastRow) {
                if (getColumnIndex() > getLastColumnIndex()) {
                    return withArea(lastRow, this.lastColumn, row, this.column);
                }
                if ((column & 0x8000) == (lastColumn & 0x8000)) {
                    return withArea(lastRow, column, row, lastColumn);
                }
                if ((column & 0x8000) != 0) {
                    return withArea(lastRow, column & 0x7FFF, row, 0x8000 | lastColumn);
                }
                return withArea(lastRow, column | 0x8000, row, lastColumn & 0x7FFF);
            }
            if (getColumnIndex() > getLastColumnIndex()) {
                if ((column & 0xC000) == (0xC000 & lastColumn)) {
                    return withArea(row, lastColumn, lastRow, column);
                }
                return withArea(row, lastColumn & 0x7FFF | column & 0x8000, lastRow, column & 0x7FFF | 0x8000 & lastColumn);
            }
            return this;
        }

        @Override
        public CellRef2 offsetRows(int delta) {
            short column = this.column;
            if ((column & 0x8000) != 0) {
                short lastColumn = this.lastColumn;
                if ((0x8000 & lastColumn) != 0) {
                    return withArea(row + delta, column, lastRow + delta, lastColumn);
                }
                return withArea(row + delta, column, lastRow, lastColumn);
            }
            short lastColumn = this.lastColumn;
            if ((0x8000 & lastColumn) != 0) {
                return withArea(row, column, lastRow + delta, lastColumn);
            }
            return this;
        }

        @Override
        public CellRef2 moveTo(int newRow, int newColumn) {
            int flags = column & 0xC000;
            short lastColumn = this.lastColumn;
            if (flags == (lastColumn & 0xC000)) {
                return withPosition(newRow, newColumn | flags);
            }
            return withArea(newRow, flags | newColumn, newRow, newColumn | 0xC000 & lastColumn);
        }

        @Override
        public CellRef2 moveTo(int newRow, int newColumn, int newLastRow, int newLastColumn) {
            int flags = column & 0xC000;
            if (newRow == newLastRow && newColumn == newLastColumn && flags == (lastColumn & 0xC000)) {
                return withPosition(newRow, newColumn | flags);
            }
            return withArea(newRow, newColumn | flags, newLastRow, newLastColumn | lastColumn & 0xC000);
        }

        @Override
        public void appendA1(StringBuilder sb) {
            if (isColumnAbsolute()) {
                sb.append('$');
            }
            CellRefParser.appendColumn(sb, column & 0x3FFF);
            if (isRowAbsolute()) {
                sb.append('$');
            }
            sb.append(row + 1);
            sb.append(':');
            if (isLastColumnAbsolute()) {
                sb.append('$');
            }
            CellRefParser.appendColumn(sb, lastColumn & 0x3FFF);
            if (isLastRowAbsolute()) {
                sb.append('$');
            }
            sb.append(lastRow + 1);
        }

        @Override
        public CellRef2 offsetColumns(int delta) {
            short column = this.column;
            if ((column & 0x4000) != 0) {
                short lastColumn = this.lastColumn;
                if ((lastColumn & 0x4000) != 0) {
                    return withArea(row, column & 0xC000 | (column & 0x3FFF) + delta, lastRow, lastColumn & 0xC000 | (lastColumn & 0x3FFF) + delta);
                }
                return withArea(row, column & 0xC000 | (column & 0x3FFF) + delta, lastRow, lastColumn);
            }
            short lastColumn = this.lastColumn;
            if ((lastColumn & 0x4000) != 0) {
                return withArea(row, column, lastRow, lastColumn & 0xC000 | (lastColumn & 0x3FFF) + delta);
            }
            return this;
        }

        @Override
        public CellRef2 offset(int rows, int columns) {
            int newRow = this.row;
            int newLastRow = this.lastRow;
            int newColumn = this.column;
            int newLastColumn = this.lastColumn;
            boolean moved = false;
            if (rows != 0) {
                if ((newColumn & 0x8000) != 0) {
                    newRow += rows;
                    moved = true;
                }
                if ((0x8000 & this.lastColumn) != 0) {
                    newLastRow += rows;
                    moved = true;
                }
            }
            if (columns != 0) {
                if ((column & 0x4000) != 0) {
                    newColumn = (column & 0x3FFF) + columns | column & 0xC000;
                    moved = true;
                }
                if ((lastColumn & 0x4000) != 0) {
                    newLastColumn = (lastColumn & 0x3FFF) + columns | lastColumn & 0xC000;
                    moved = true;
                }
            }
            if (moved) {
                return withArea(newRow, newColumn, newLastRow, newLastColumn);
            }
            return this;
        }

        @Override
        public boolean isArea() {
            return true;
        }

        @Override
        boolean containsRow(int r) {
            return row <= r && lastRow >= r;
        }

        @Override
        boolean containsColumn(int c) {
            return (column & 0x3FFF) <= c && (lastColumn & 0x3FFF) >= c;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CellRef2.AreaRef)) {
                return false;
            }
            CellRef2.AreaRef other = (CellRef2.AreaRef) o;
            return !other.isExternal() && row == other.row && lastRow == other.lastRow
                    && column == other.column && lastColumn == other.lastColumn;
        }

        @Override
        public int getLastRow() {
            return lastRow;
        }

        @Override
        public int getLastColumnIndex() {
            return lastColumn & 0x3FFF;
        }

        @Override
        public int getLastColumnWord() {
            return lastColumn;
        }

        @Override
        public boolean isLastRowAbsolute() {
            return (lastColumn & 0x8000) == 0;
        }

        @Override
        public boolean isLastColumnAbsolute() {
            return (lastColumn & 0x4000) == 0;
        }

        @Override
        public boolean hasRelativeRow() {
            return (column & 0x8000) != 0 || (lastColumn & 0x8000) != 0;
        }

        @Override
        public boolean hasRelativeColumn() {
            return (column & 0x4000) != 0 || (lastColumn & 0x4000) != 0;
        }

        @Override
        public boolean hasRelative() {
            return (column & 0xC000) != 0 || (lastColumn & 0xC000) != 0;
        }

        @Override
        public boolean isSingleCell() {
            return row == lastRow && (column & 0x3FFF) == (lastColumn & 0x3FFF);
        }

        @Override
        public String toString() {
            return CellRefParser.formatArea(row, column & 0x3FFF, lastRow, lastColumn & 0x3FFF);
        }

        @Override
        public boolean isSingleRow() {
            return row == lastRow;
        }

        @Override
        public boolean isSingleColumn() {
            return (column & 0x3FFF) == (lastColumn & 0x3FFF);
        }

        @Override
        public int getColumnCount() {
            return (lastColumn & 0x3FFF) - (column & 0x3FFF) + 1;
        }

        @Override
        public int getRowCount() {
            return lastRow - row + 1;
        }

        @Override
        RangeBounds2 toArea() {
            int firstColumn = column & 0x3FFF;
            int lastColumnIndex = lastColumn & 0x3FFF;
            int row = this.row;
            int lastRow = this.lastRow;
            if (row > lastRow) {
                if (firstColumn > lastColumnIndex) {
                    return RangeBounds2.of(lastRow, lastColumnIndex, row, firstColumn);
                }
                return RangeBounds2.of(lastRow, firstColumn, row, lastColumnIndex);
            }
            if (firstColumn > lastColumnIndex) {
                return RangeBounds2.of(row, lastColumnIndex, lastRow, firstColumn);
            }
            return RangeBounds2.of(row, firstColumn, lastRow, lastColumnIndex);
        }
    }

    /** Cell reference through an index into the extern sheet table. */
    private static class ExternIndexRef extends CellRef2 {
        private int externIndex;

        public ExternIndexRef(int externIndex, int row, int column) {
            super(row, column);
            this.externIndex = externIndex;
        }

        @Override
        public ExternalSheetRef resolveSheet(CellCalc ctx) {
            return ctx.getSheets().getExternSheets().get(externIndex);
        }

        @Override
        public ExternalSheetRef resolveSheetInBook(Workbook4 bookContext) {
            return bookContext.getExternSheets().get(externIndex);
        }

        @Override
        public CellRef2 withPosition(int newRow, int newCol) {
            return new CellRef2.ExternIndexRef(externIndex, newRow, newCol);
        }

        @Override
        public CellRef2 withArea(int newRow, int newCol, int newRow2, int newCol2) {
            return new CellRef2.ExternalRef3D(externIndex, newRow, newCol, newRow2, newCol2);
        }

        @Override
        public void appendRef(StringBuilder sb, FormulaFormatContext ctx) {
            if (ctx.mode == 2 && (ctx.book.getExternSheets().get(externIndex).firstSheet & 0xFFFF) == 65535) {
                sb.append("#REF!");
                return;
            }
            sb.append(ctx.formatSheetRef(externIndex));
            super.appendRef(sb, ctx);
        }

        @Override
        CellRange resolveRange(CellCalc ctx) {
            ExternalSheetRef ref = ctx.source.book.getExternSheets().get(externIndex);
            int bookIndex = ref.bookIndex & 0xFFFF;
            BookSource source = ctx.source;
            if (bookIndex != source.index) {
                return null;
            }
            int sheet = ref.firstSheet & 0xFFFF;
            if (sheet == (ref.lastSheet & 0xFFFF) && sheet >= 0 && sheet < source.book.getCount()) {
                return ctx.source.book.get(sheet).getCells().createRange(row, column & 0x3FFF, 1, 1);
            }
            return null;
        }

        @Override
        public void appendA1(StringBuilder sb) {
            sb.append("ExternRefIndex[");
            sb.append(externIndex);
            sb.append("]!");
            super.appendA1(sb);
        }

        @Override
        public boolean isExternal() {
            return true;
        }

        @Override
        ExternalSheetRef getExternalSheet() {
            throw new FormulaException(5, "Illegal operation for inner model: Reference.ExternalSheet");
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CellRef2.ExternIndexRef)) {
                return false;
            }
            CellRef2.ExternIndexRef other = (CellRef2.ExternIndexRef) o;
            return row == other.row && column == other.column && externIndex == other.externIndex;
        }

        @Override
        int getExternIndex() {
            return externIndex;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            appendA1(sb);
            return BuilderStrings.asString(sb);
        }
    }

    /** Cell reference bound to an external sheet entry. */
    private static class SheetCellRef extends CellRef2 {
        private ExternalSheetRef sheet;

        public SheetCellRef(ExternalSheetRef sheet, int row, int column) {
            super(row, column);
            this.sheet = sheet;
        }

        @Override
        public ExternalSheetRef resolveSheet(CellCalc ctx) {
            return sheet;
        }

        @Override
        public ExternalSheetRef resolveSheetInBook(Workbook4 bookContext) {
            return sheet;
        }

        @Override
        public CellRef2 withPosition(int newRow, int newCol) {
            return new CellRef2.SheetCellRef(sheet, newRow, newCol);
        }

        @Override
        public CellRef2 withArea(int newRow, int newCol, int newRow2, int newCol2) {
            return new CellRef2.SheetAreaRef(sheet, newRow, newCol, newRow2, newCol2);
        }

        @Override
        public void appendRef(StringBuilder sb, FormulaFormatContext ctx) {
            if ((sheet.firstSheet & 0xFFFF) == 65535) {
                sb.append("#REF!");
                if (ctx.mode == 2) {
                    return;
                }
            } else {
                int index = ctx.book.getExternSheets().indexOf(sheet);
                if (index > -1) {
                    sb.append(ctx.formatSheetRef(index));
                }
            }
            super.appendRef(sb, ctx);
        }

        @Override
        CellRange resolveRange(CellCalc ctx) {
            ExternalSheetRef ref = this.sheet;
            int bookIndex = ref.bookIndex & 0xFFFF;
            BookSource source = ctx.source;
            if (bookIndex != source.index) {
                return null;
            }
            int sheetIndex = ref.firstSheet & 0xFFFF;
            if (sheetIndex == (ref.lastSheet & 0xFFFF) && sheetIndex >= 0 && sheetIndex < source.book.getCount()) {
                return ctx.source.book.get(sheetIndex).getCells().createRange(row, column & 0x3FFF, 1, 1);
            }
            return null;
        }

        @Override
        public void appendA1(StringBuilder sb) {
            CellRef2.appendSheet(sheet, sb);
            sb.append('!');
            super.appendA1(sb);
        }

        @Override
        public boolean isExternal() {
            return true;
        }

        @Override
        ExternalSheetRef getExternalSheet() {
            return sheet;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CellRef2.SheetCellRef)) {
                return false;
            }
            CellRef2.SheetCellRef other = (CellRef2.SheetCellRef) o;
            return row == other.row && column == other.column && sheet == other.sheet;
        }

        @Override
        public boolean isSingleCell() {
            ExternalSheetRef ref = this.sheet;
            return ref.firstSheet == ref.lastSheet;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            CellRef2.appendSheet(sheet, sb);
            sb.append('!');
            super.appendA1(sb);
            return BuilderStrings.asString(sb);
        }
    }
}
