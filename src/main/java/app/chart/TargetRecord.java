package app.chart;

import app.chart.common.util.ByteReader;

/**
 * A hyperlink's tool tip (0x800), after the hyperlink record: the record type again, the link's
 * area (first and last row, first and last column, 2 bytes each), then the text in UTF-16 ending
 * with a zero character (the reader takes the text from offset 10, leaving out the last 2 bytes).
 */
class TargetRecord extends RecordBase2 {
    TargetRecord() {
        setRecordType(0x800);
    }

    void fill(RangeBounds2 area, String text) {
        byte[] chars = TextCodec.utf16().encode(text);
        setLength(10 + chars.length + 2);
        data = new byte[10 + chars.length + 2];
        data[1] = 8;
        if (area != null) {
            System.arraycopy(ByteReader.toBytes((short) area.firstRow), 0, data, 2, 2);
            System.arraycopy(ByteReader.toBytes((short) area.lastRow), 0, data, 4, 2);
            System.arraycopy(ByteReader.toBytes((short) area.firstColumn), 0, data, 6, 2);
            System.arraycopy(ByteReader.toBytes((short) area.lastColumn), 0, data, 8, 2);
        }
        System.arraycopy(chars, 0, data, 10, chars.length);
    }
}
