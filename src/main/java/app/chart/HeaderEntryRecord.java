package app.chart;

import app.chart.common.util.ByteReader;

/**
 * One condition of a sort state (2175, after the sort record 2197), in the layout the legacy
 * reader reads it: the record type again at 0, the options at 12 (bit 0 descending, bits 1-4 the
 * kind: 0 values, 1 cell colour, 2 font colour, 3 icon), the area as four 4-byte values at 14
 * (first row, last row, first column, last column), the colour or the icon set and icon at 30,
 * and for values the text at 38 (count, a flag byte 1, UTF-16 characters).
 */
class HeaderEntryRecord extends RecordBase2 {
    HeaderEntryRecord() {
        setRecordType(2175);
    }

    void fillRecord(Cell cell, RangeBounds2 bounds) {
        String text = cell.getKind() == 0 ? cell.text : null;
        int size = text == null || text.isEmpty() ? 42 : 43 + text.length() * 2;
        setLength(size);
        data = new byte[size];
        data[0] = (byte) 2175;
        data[1] = (byte) (2175 >> 8);
        int options = cell.getKind() << 1 | (cell.getCount() == 1 ? 1 : 0);
        System.arraycopy(ByteReader.toBytes((short) options), 0, data, 12, 2);
        System.arraycopy(ByteReader.toBytes(bounds.firstRow), 0, data, 14, 4);
        System.arraycopy(ByteReader.toBytes(bounds.lastRow), 0, data, 18, 4);
        System.arraycopy(ByteReader.toBytes(bounds.firstColumn), 0, data, 22, 4);
        System.arraycopy(ByteReader.toBytes(bounds.lastColumn), 0, data, 26, 4);
        System.arraycopy(ByteReader.toBytes(cell.getStart()), 0, data, 30, 4);
        if (cell.getKind() == 3) {
            System.arraycopy(ByteReader.toBytes(cell.getExtra()), 0, data, 34, 4);
        }
        if (size > 42) {
            System.arraycopy(ByteReader.toBytes(text.length()), 0, data, 38, 4);
            data[42] = 1;
            byte[] chars = TextCodec.utf16().encode(text);
            System.arraycopy(chars, 0, data, 43, chars.length);
        }
    }
}
