package app.chart;

/** A row of a sheet's cell store open for edits (FormulaCompiler's text import). */
class RowEditor {
    final Worksheet sheet;
    final CellStore store;
    final FrameView row;

    /** The flag is not read (its one caller passes false). */
    RowEditor(Worksheet sheet, CellStore store, FrameView row, boolean flag) {
        this.sheet = sheet;
        this.store = store;
        this.row = row;
    }

    /** The cell format of the row when the row has one of its own, else -1. */
    static int getRowStyle(FrameView row) {
        CacheEntry record = row.readRecord(new CacheEntry(), 0);
        return record.hasStyle() ? record.xfIndex : -1;
    }
}
