package app.chart;

/**
 * A pane's selection in the legacy sheet stream (29), as the legacy reader reads it: the pane,
 * the active row and column, the index of the active area, the area count, then per area its
 * first and last row (2 bytes each) and first and last column (1 byte each).
 */
class CellSelectionRecord extends RecordBase2 {
    CellSelectionRecord() {
        setRecordType(29);
    }

    void fill(HeaderSpec selection) {
        java.util.List ranges = selection.getRanges();
        int count = ranges == null ? 0 : ranges.size();
        setLength(9 + count * 6);
        data = new byte[9 + count * 6];
        data[0] = selection.getPane();
        putShort(1, selection.getActiveRow());
        putShort(3, selection.getActiveColumn());
        putShort(5, selection.getActiveCellId());
        putShort(7, count);
        for (int i = 0; i < count; i++) {
            RangeBounds2 range = (RangeBounds2) ranges.get(i);
            putShort(9 + i * 6, range.firstRow);
            putShort(11 + i * 6, range.lastRow);
            data[13 + i * 6] = (byte) range.firstColumn;
            data[14 + i * 6] = (byte) range.lastColumn;
        }
    }
}
