package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 152: a selection as RecordParser reads it: the pane, the active row and column, the
 * active cell's index among the areas (4 bytes each) and the selected areas (a count and 16
 * bytes an area).
 */
class SelectionRecord extends RecordBase {

    SelectionRecord(HeaderSpec selection) {
        recordType = 152;
        java.util.ArrayList areas = selection.getRanges();
        data = new byte[20 + (areas == null ? 0 : areas.size() * 16)];
        System.arraycopy(ByteReader.toBytes((int) selection.getPane()), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes(selection.getActiveRow()), 0, data, 4, 4);
        System.arraycopy(ByteReader.toBytes(selection.getActiveColumn()), 0, data, 8, 4);
        System.arraycopy(ByteReader.toBytes(selection.getActiveCellId()), 0, data, 12, 4);
        CryptoHelper.writeBoundsList(areas, data, 16);
    }
}
