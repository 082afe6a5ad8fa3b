package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.io.BufferedByteStream;
import java.util.HashMap;

/**
 * Record 60: a run of columns with one format, as RecordParser reads it: the first and last
 * column, the width in 1/256 characters plus the padding (or, below one character, as a share of
 * 256 + padding), the cell format (4 bytes each), the hidden flag (byte 16) and the outline level
 * and collapsed flag (byte 17).
 */
class ColumnRunRecord extends RecordBase {

    ColumnRunRecord() {
        recordType = 60;
    }

    /**
     * Fills the record for column's run up to last; padding is the book's column padding and
     * styles maps the book's cell format slots to the written format indexes.
     */
    void init(HorizontalMetric column, int last, int padding, HashMap styles) {
        data = new byte[18];
        double width = column.getWidth();
        int units = width < 1 ? (int) Math.round(width * (padding + 256)) : (int) Math.round(width * 256 + padding);
        Object style = styles.get(column.getSegmentId() < 0 ? 15 : column.getSegmentId());
        System.arraycopy(ByteReader.toBytes(column.getPosition()), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes(last), 0, data, 4, 4);
        System.arraycopy(ByteReader.toBytes(units), 0, data, 8, 4);
        System.arraycopy(ByteReader.toBytes(style == null ? 0 : ((Integer) style).intValue()), 0, data, 12, 4);
        data[16] = (byte) (column.isHidden() ? 1 : 0);
        data[17] = (byte) ((column.getOutlineLevel() & 7) | ((column.getFlags() & HorizontalMetric.COLLAPSED) != 0 ? 0x10 : 0));
    }

    @Override
    void write(BufferedByteStream target) {
        writeTo(target);
    }
}
