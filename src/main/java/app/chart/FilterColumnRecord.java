package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 163: the start of one filter column, its index (4 bytes) and the button flags (1 button
 * hidden, 2 button not shown), as RecordParser.readGroups reads them.
 */
class FilterColumnRecord extends RecordBase {

    FilterColumnRecord(FilterColumn column) {
        recordType = 163;
        data = new byte[6];
        System.arraycopy(ByteReader.toBytes(column.getIndex()), 0, data, 0, 4);
        data[4] = (byte) ((column.isHiddenButton() ? 1 : 0) | (column.isShowButton() ? 0 : 2));
    }
}
