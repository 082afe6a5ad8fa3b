package app.chart;

/**
 * The position of a formula-evaluation cursor: an Operand (the sheet, the cell and what the cursor
 * stands on; kind 1: a formula port, whose PortKey is value). CellCalc adds the calculation session.
 */
abstract class CalcBase extends FormulaFormatContext {
    {
        this.row = -1;
        this.column = -1;
    }

    /** Stands the cursor on a formula port. */
    public void setPort(PortKey portKey) {
        this.kind = 1;
        this.value = portKey;
        this.row = portKey.row;
        this.column = portKey.column;
    }

    /** Clears the position. */
    @Override
    public void reset() {
        super.reset();
        this.row = -1;
        this.column = -1;
    }

    public int getType() {
        return 0;
    }

    public abstract Workbook4 getSheets();

    @Override
    public Workbook4 getBook() {
        return getSheets();
    }

    /** The reference readers map extern sheet indexes to sheets for a calculating context (type 3). */
    @Override
    public int kind() {
        return getType();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /** The sheet part of a reference through the extern sheet entry: "Sheet1!" or "'My sheet'!". */
    @Override
    String formatSheetRef(int externIndex) {
        Sheet sheet = getSheets().get(getSheets().getExternSheets().findSheetIndex(externIndex));
        String name = sheet.getName();
        return (IdentifierUtil.needsQuoting(name, this) ? "'" + name.replace("'", "''") + "'" : name) + "!";
    }

    /** Whether volatile functions are recalculated now. */
    public boolean isVolatile() {
        return false;
    }

    /** Appends "Sheet!A1" for the current position, or nothing before one is set. */
    void appendLocation(StringBuilder sb) {
        if (this.sheetRef != null) {
            sb.append(this.sheetRef.getName()).append('!');
        }
        if (this.row >= 0 && this.column >= 0) {
            CellRefParser.appendRef(sb, this.row, this.column);
        }
    }

    /** Appends the position in parentheses. */
    void describe(StringBuilder sb) {
        sb.append('(');
        this.appendLocation(sb);
        sb.append(')');
    }

    /** The message followed by where the cursor stands. */
    String formatMessage(String message) {
        StringBuilder sb = new StringBuilder(message).append(' ');
        this.describe(sb);
        return sb.toString();
    }

    /**
     * Reports a formula that reached a port still being calculated; the exception names the port
     * the cursor stands on.
     */
    void raiseError(String message) {
        throw new CircularException(this.formatMessage(message), this.sheetRef == null ? -1 : this.sheetRef.getIndex(),
                this.kind == 1 ? (PortKey) this.value : null);
    }
}
