package app.chart;

/**
 * A pivot cache source that is one range of a worksheet (kind 1). reset keeps the range the cache
 * was last built from in previousRange, so a refresh can tell whether the range grew.
 */
class SourceRange extends PivotSource {
    CellRange range;
    CellRange previousRange;
    /** The reference as the file gives it ("Sheet1!A1:C9" or a defined name); resolved to range on load. */
    String reference;

    SourceRange(ChartHolder source) {
        super(source);
    }

    @Override
    byte getKind() {
        return 1;
    }

    CellRange getRange() {
        return range;
    }

    void setRange(CellRange range) {
        this.range = range;
    }

    @Override
    int getFieldCount() {
        return range == null ? 0 : 1;
    }

    @Override
    String[] getHeaders() {
        if (range == null || range.workbook == null) {
            return null;
        }
        String[] headers = new String[range.getColumnCount()];
        for (int i = 0; i < headers.length; i++) {
            Cell2 cell = range.workbook.getCellOrNull(range.getFirstRow(), range.getFirstColumn() + i, false);
            headers[i] = cell == null ? null : cell.getStringValue();
        }
        return headers;
    }

    @Override
    boolean isEditable() {
        return range != null;
    }

    @Override
    boolean contains(int row, int column, Sheet sheet) {
        return range != null && sheet != null && range.workbook == sheet.getWorksheet()
                && range.getArea().contains(row, column);
    }

    /** Hands the source range to the visitor. */
    void accept(CellVisitor visitor) {
        if (range != null) {
            visitor.visit(range);
        }
    }

    @Override
    void reset() {
        previousRange = range;
    }
}
