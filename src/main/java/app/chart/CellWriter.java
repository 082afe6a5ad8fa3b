package app.chart;

/** Writes cells into a row of a sheet's cell store. */
class CellWriter {
    private final RowEditor editor;
    private final int position;

    CellWriter(RowEditor editor, int position) {
        this.editor = editor;
        this.position = position;
    }

    /**
     * Clears the value of the cell (its format stays): a text cell gives back its use of the
     * shared string, a formula cell leaves the sheet's formula registry.
     */
    void delete() {
        FrameView row = editor.row;
        CellAddress cell = row.read(position, new CellAddress(), 15);
        if (cell.type == 4) {
            editor.sheet.getSettings().sharedPool.release(((Number) cell.value).intValue());
        } else if (cell.type == 5) {
            editor.sheet.drawings.remove(((PortKey) cell.value).id);
        }
        cell.type = 0;
        cell.value = null;
        row.write(position, cell, 15);
    }

    /** Stores the formula tokens as the formula cell at position of row (the cell's column and format). */
    static void write(Worksheet sheet, FrameView row, int position, CellAddress cell, byte[] tokens) {
        cell.type = 5;
        cell.value = new PortKey(row.getRowIndex(), cell.column, tokens);
        row.write(position, cell, 15);
    }

    /** The format a new cell takes: the row's when it has one, else its column's, else -1. */
    static int resolveStyle(Worksheet sheet, int rowStyle, int column) {
        if (rowStyle > -1) {
            return rowStyle;
        }
        HorizontalMetric metric = sheet.getColumns().findAt(column);
        return metric != null && metric.isActive() ? metric.getSegmentId() : -1;
    }
}
