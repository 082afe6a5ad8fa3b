package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 165: the start of a values filter, whether blanks pass (1) and the calendar of its date
 * groups (4 bytes at 4), as RecordParser reads it.
 */
class FilterValuesRecord extends RecordBase {

    FilterValuesRecord(RecordList values) {
        recordType = 165;
        data = new byte[8];
        data[0] = (byte) (values.hasTerminator() ? 1 : 0);
        System.arraycopy(ByteReader.toBytes(values.calendarType), 0, data, 4, 4);
    }
}
