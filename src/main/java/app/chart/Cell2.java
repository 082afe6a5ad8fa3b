package app.chart;

public class Cell2 {
    /** Index of the owning sheet (in packed cell keys). */
    int sheet;
    /** Position of the cell, 0-based. */
    private int row;
    private int column;
    /** The cell's format and its index in the book's format list. */
    private TableStyleElement style;
    private int styleIndex;
    /** The cell's value (String, Double, Boolean, ...) or null when blank; formula tokens if any. */
    private Object cellValue;
    private byte[] formulaBytes;
    CellAddress address;
    /** The cell's place in its level's list of handed-out cells (index -1: not registered). */
    FrameEntry entry = unregistered();
    Object owner;
    CellAddress value;
    private int cellType;
    private int commandType;
    private TableStyleElement displayStyle;
    private Object displayValue;
    private Object id;
    private Object key;
    private Object points;
    private int position;
    private int type;

    /**
     * The cell at position cellIndex of row ownerRow, read from source; shared says source is a
     * shared scratch object that the next read overwrites, so the cell keeps a copy of it.
     */
    Cell2(LinesEvent ownerRow, int cellIndex, CellAddress source, boolean shared) {
        owner = ownerRow;
        position = cellIndex;
        if (shared && source != null) {
            CellAddress copy = new CellAddress();
            copy.cell = source.cell;
            copy.column = source.column;
            copy.data = source.data;
            copy.index = source.index;
            copy.key = source.key;
            copy.kind = source.kind;
            copy.position = source.position;
            copy.richText = source.richText;
            copy.row = source.row;
            copy.type = source.type;
            copy.value = source.value;
            copy.xfIndex = source.xfIndex;
            source = copy;
        }
        address = source;
        value = source;
        cellValue = source == null ? null : source.value;
        row = ownerRow == null ? 0 : ownerRow.getRowNumber();
        column = source == null ? 0 : source.column;
    }


    Cell2() {
    }

    /** The cell at position of row (position -1: a cell the row does not hold yet). */
    Cell2(LinesEvent row, int position) {
        owner = row;
        this.position = position;
        this.row = row.getRowNumber();
        this.column = position >= 0 ? row.view.getKeyAt(position) : -1;
        this.cellValue = position >= 0 ? row.view.getValue(position) : null;
        this.formulaBytes = cellValue instanceof PortKey ? ((PortKey) cellValue).tokens : null;
        this.styleIndex = position >= 0 ? row.view.getCellStyle(position) : 0;
        this.value = position >= 0 ? row.view.read(position, new CellAddress(), 15) : null;
    }

    /** Writes the value into the row that holds the cell (a row of a sheet's row table). */
    private void store() {
        int position = place();
        if (position >= 0) {
            ((ColumnCursor) ((LinesEvent) owner).view).setCellValue(position, cellValue);
        }
    }

    /** Writes the style index into the row that holds the cell, as store does the value. */
    private void storeStyle() {
        int position = place();
        if (position >= 0) {
            ((ColumnCursor) ((LinesEvent) owner).view).setCellStyle(position, styleIndex);
        }
    }

    /**
     * The cell's position in its row's view, the cell added to the row first when it is new (the
     * sheet's cell count and last column follow); -1 for a cell outside a sheet's row table.
     */
    private int place() {
        if (!(owner instanceof LinesEvent) || !(((LinesEvent) owner).view instanceof ColumnCursor) || column < 0) {
            return -1;
        }
        LinesEvent row = (LinesEvent) owner;
        ColumnCursor view = (ColumnCursor) row.view;
        int position = view.indexOf(column);
        if (position < 0) {
            position = view.insertCell(column);
            row.workbook.resetCachedCount();
            row.workbook.setMaxColumnIndex((short) Math.max(column, row.workbook.getMaxColumnIndex()));
        }
        return position;
    }

    void setColumn(int column) {
        this.column = column;
    }

    /**
     * Takes the other cell's value, formula and format (within one book; the mapper is for formats
     * from another), into the row that holds the cell too; a formula is copied to this cell.
     */
    void copyFrom(Cell2 source, int options, ResourceIdMapper mapper) {
        cellValue = source.cellValue instanceof PortKey
                ? ((PortKey) source.cellValue).copyWithOffset(row, column, null, null, null) : source.cellValue;
        formulaBytes = source.formulaBytes;
        style = source.style;
        styleIndex = source.styleIndex;
        if (formulaBytes != null && !(cellValue instanceof PortKey)) {
            setFormula(formulaBytes);
        } else {
            store();
        }
        storeStyle();
    }

    void apply() {
        
    }

    void applyBorder(TableStyleElement style) {
        this.style = style;
    }

    void assignStyle(TableStyleElement style) {
        this.style = style;
    }

    /** Packed cell key: sheet in the high bits, then 20 bits of row, 14 bits of column. */
    static int col(long key) {
        return (int) (key & 0x3FFF);
    }

    void evaluate(CalcContext context) {
        
    }

    TableStyleElement getBorder() {
        return style;
    }

    int getCellType() {
        return publicType(cellType);
    }

    /** The public type from the row entry's kind: blank 3, number 4, text 5; other kinds keep t. */
    private int publicType(int t) {
        int kind = getKind();
        return kind == 0 ? 3 : kind == 1 ? 4 : kind == 4 ? 5 : t;
    }

    /**
     * The type of the row entry that holds the cell (FrameView.getCellType: 0 blank, 1 number,
     * 2 boolean, 3 error, 4 text, 5 formula); 0 for a cell outside a row or not in it yet.
     */
    int getKind() {
        FrameView view = owner instanceof LinesEvent ? ((LinesEvent) owner).view : null;
        int position = view == null || column < 0 ? -1 : view.indexOf(column);
        return position >= 0 ? view.getCellType(position) : 0;
    }

    Object getCellValue() {
        return cellValue;
    }

    private static FrameEntry unregistered() {
        FrameEntry e = new FrameEntry();
        e.index = -1;
        return e;
    }

    int getColumn() {
        return column;
    }

    int getColumnIndex() {
        return column;
    }

    int getCommandType() {
        return commandType;
    }

    Integer getCurrentStyleIndex() {
        return styleIndex;
    }

    TableStyleElement getDisplayStyle() {
        return displayStyle;
    }

    /** The text the cell shows: its display value when set, else its value as text (empty when blank). */
    String getDisplayValue() {
        Object shown = displayValue != null ? displayValue : cellValue;
        return shown == null ? "" : String.valueOf(shown);
    }

    int getFirstColumn() {
        return column;
    }

    int getFirstRow() {
        return row;
    }

    byte[] getFormulaBlock() {
        return formulaBytes;
    }

    Object getId() {
        return id;
    }

    Object getKey() {
        return key;
    }

    Object getPoints() {
        return points;
    }

    int getPosition() {
        return position;
    }

    int getRow() {
        return row;
    }

    int getRowIndex() {
        return row;
    }

    /** The sheet of the cell's row, or null for a cell outside a row. */
    Sheet getSheet() {
        return owner instanceof LinesEvent ? ((LinesEvent) owner).workbook.getWorkbook() : null;
    }

    String getStringValue() {
        return cellValue == null ? "" : String.valueOf(cellValue);
    }

    TableStyleElement getStyle() {
        return style;
    }

    /** The cell's format: its own, else the book's format at its style index. */
    TableStyleElement getStyleElement() {
        if (style == null && owner instanceof LinesEvent) {
            return resolveFormat(((LinesEvent) owner).workbook, styleIndex);
        }
        return style;
    }

    int getStyleIndex() {
        return styleIndex;
    }

    /** The key of the cell's format in the writers' format maps: its format index. */
    Object getStyleKey() {
        return styleIndex;
    }

    String getText() {
        return getStringValue();
    }

    int getType() {
        return publicType(type);
    }

    Object getTypedValue() {
        return cellValue;
    }

    Object getValue() {
        return cellValue;
    }

    boolean hasValue() {
        return cellValue != null;
    }

    boolean isBlank() {
        return cellValue == null && formulaBytes == null;
    }

    boolean isFormula() {
        return formulaBytes != null;
    }

    /** The cell's formula is part of an array formula (its block holds the range and formula). */
    boolean isArrayFormula() {
        return cellValue instanceof PortKey && ((PortKey) cellValue).isArray() && getFormulaRange() != null;
    }

    /** The cell's formula is part of a shared formula (its block holds the range and formula). */
    boolean isSharedFormula() {
        return cellValue instanceof PortKey && !((PortKey) cellValue).isArray() && getFormulaRange() != null;
    }

    /** The shared or array formula block of the cell's formula, null for a formula of its own. */
    SharedFormulaInfo getFormulaRange() {
        return cellValue instanceof PortKey ? ((PortKey) cellValue).getShared() : null;
    }

    /** The key of a cell's cached result: the sheet's id, the row and the cell's position. */
    static Object makeKey(Object sheetId, int row, Object position) {
        return java.util.Arrays.asList(sheetId, row, position);
    }

    boolean needsEvaluation() {
        return false;
    }

    /** A cell's value as an attribute (a text) for the book's attribute table: its value as text. */
    static Attribute2 createAttribute(Worksheet sheet, TableStyleElement format, CellAddress cell) {
        return new Attribute2(cell.value == null ? "" : String.valueOf(cell.value), 0);
    }

    static long of(int sheet, int row, int column) {
        return ((long) sheet << 34) | ((long) (row & 0xFFFFF) << 14) | (column & 0x3FFF);
    }

    static int row(long key) {
        return (int) ((key >>> 14) & 0xFFFFF);
    }

    void setBorder(TableStyleElement style) {
        this.style = style;
    }

    /** Sets the formula tokens; the row keeps them as a formula cell (its result the current value). */
    void setFormula(byte[] tokens) {
        formulaBytes = tokens;
        int position = tokens == null ? -1 : place();
        if (position >= 0) {
            PortKey key = new PortKey(row, column, tokens);
            key.result = cellValue;
            ((ColumnCursor) ((LinesEvent) owner).view).setCellValue(position, key);
        }
    }

    /**
     * Makes the cell's formula part of a shared formula, or of an array formula (array), over the
     * block's range: the cell's own tokens stay, the block holds the range and its formula.
     */
    void setFormulaBlock(SharedFormulaInfo block, boolean array) {
        int position = place();
        if (position >= 0) {
            SharedFormulaCell key = new SharedFormulaCell(row, column, block, formulaBytes);
            key.result = cellValue;
            key.setArray(array);
            ((ColumnCursor) ((LinesEvent) owner).view).setCellValue(position, key);
        }
    }

    void setStringValue(String value) {
        cellValue = value;
        formulaBytes = null;
        store();
    }

    /**
     * Sets the cell's format. A cell of a sheet's row table keeps it as the index of the book's
     * equal format, the format added to the book when it has none.
     */
    void setStyle(TableStyleElement style) {
        this.style = style;
        if (style != null && owner instanceof LinesEvent) {
            Workbook4 book = ((LinesEvent) owner).workbook.getSettings();
            int index = book.indexOfStyle(style);
            if (index < 0) {
                TableStyleElement copy = new TableStyleElement(book);
                copy.copyFrom(style);
                index = book.addFormat(copy);
            }
            setStyleIndex(index);
        }
    }

    /** Adds the border sides that the given format sets to this cell's format (others stay). */
    void applyStyle(TableStyleElement format) {
        if (style == null) {
            style = new TableStyleElement(format.getBook());
        }
        for (int side = 1; side <= 8; side <<= 1) {
            BorderSide border = format.getBorders().getSide(side);
            if (border.getStyle() != 0) {
                style.getBorders().getSide(side).assign(border);
            }
        }
    }

    void setStyle(int index) {
        styleIndex = index;
        storeStyle();
    }

    void setStyleIndex(int index) {
        styleIndex = index;
        storeStyle();
    }

    void setStyleIndex(Integer index) {
        styleIndex = index == null ? 0 : index;
        storeStyle();
    }

    void setValue(String value) {
        cellValue = value;
        formulaBytes = null;
        store();
    }

    /** Replaces the cell's formula by a plain value. */
    void setValue(Object value) {
        cellValue = value;
        formulaBytes = null;
        store();
    }

    /** Empties the cell: no value, no formula (the format stays). */
    void clear() {
        cellValue = null;
        formulaBytes = null;
        store();
    }

    /** An error cell as the sheet reader reads it (type 3 and the error code). */
    void setValue(int type, byte errorCode) {
        setValue(type, (Object) Byte.valueOf(errorCode));
    }

    /**
     * Sets a value the sheet reader read with its type: 1 a number, 6 an RK number, 2 a boolean
     * (BoolExpression), 3 an error code (stored as the error value), 4 a text. A cell that holds a
     * formula keeps it: the value is its cached result.
     */
    void setValue(int type, Object value) {
        if (value instanceof BoolExpression) {
            value = ((BoolExpression) value).getValue();
        } else if (type == 3 && value instanceof Byte) {
            value = ErrorValue.fromCode((Byte) value);
        } else if (type == 6 && value instanceof Integer) {
            // an RK number: bit 1 an integer in the upper 30 bits, else the upper 30 bits of a
            // double; bit 0 divides by 100
            int rk = (Integer) value;
            double number = (rk & 2) != 0 ? (double) (rk >> 2) : Double.longBitsToDouble(((long) (rk & 0xFFFFFFFC)) << 32);
            value = (rk & 1) != 0 ? number / 100 : number;
        }
        if (formulaBytes != null) {
            // The cached result of the formula read just before.
            cellValue = value;
            setFormula(formulaBytes);
        } else {
            setValue(value);
        }
    }

    /** A formula's text result as the sheet reader reads it (type 4). */
    void setValue(int type, String text) {
        setValue(type, (Object) text);
    }

    static int sheet(long key) {
        return (int) (key >>> 34);
    }

    void touch() {
        
    }

    /** The cell format of the cell at position of row (the book's default format when out of range). */
    static TableStyleElement resolveCell(Worksheet sheet, FrameView row, int position) {
        return resolveFormat(sheet, row.getCellStyle(position));
    }

    /** The sheet's book's format at index (the default cell format for 0, as the writers take it, and out of range). */
    private static TableStyleElement resolveFormat(Worksheet sheet, int index) {
        java.util.ArrayList<TableStyleElement> formats = sheet.getSettings().formats;
        return index > 0 && index < formats.size() ? formats.get(index) : sheet.getSettings().getDefaultCellStyle();
    }


    /** Locks or unlocks the cell through its own format (made when the cell has none). */
    void setLocked(boolean locked) {
        if (style == null) {
            style = new TableStyleElement();
        }
        style.setLocked(locked);
    }
}
