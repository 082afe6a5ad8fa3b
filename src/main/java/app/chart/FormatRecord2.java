package app.chart;

import app.chart.common.util.ByteReader;

class FormatRecord2 extends RecordBase {
    FormatRecord2() {
        this.recordType = 158;
    }

    void fillRecord(Workbook3 workbook) {
        Workbook4 book = workbook.getBook();
        BaseConverter converter = workbook.getConverter();
        // Seven 4-byte ints at offsets 0 to 24, then one flag byte at 28, for 29 bytes.
        this.data = new byte[29];
        byte[] bytes = ByteReader.intToBytes(converter.getFirstRow());
        System.arraycopy(bytes, 0, this.data, 0, 4);
        bytes = ByteReader.intToBytes(converter.getLastRow());
        System.arraycopy(bytes, 0, this.data, 4, 4);
        bytes = ByteReader.intToBytes(converter.getFirstColumn());
        System.arraycopy(bytes, 0, this.data, 8, 4);
        bytes = ByteReader.intToBytes(converter.getLastColumn());
        System.arraycopy(bytes, 0, this.data, 12, 4);
        bytes = ByteReader.intToBytes(converter.getFieldCount());
        System.arraycopy(bytes, 0, this.data, 16, 4);
        bytes = ByteReader.intToBytes(book.getIndex());
        System.arraycopy(bytes, 0, this.data, 20, 4);
        bytes = ByteReader.intToBytes(book.getItemCount());
        System.arraycopy(bytes, 0, this.data, 24, 4);
        // Bit 64 is always set, and enabled adds bit 1. For example, enabled with headers gives 64
        // | 1 | 4 = 69. Bit 2 is never set.
        int flags = 64;
        if (converter.isEnabled()) {
            ++flags;
        }

        if (converter.hasHeaders()) {
            flags |= 4;
        }

        if (converter.hasTotals()) {
            flags |= 8;
        }

        if (converter.isAutoFit()) {
            flags |= 16;
        }

        if (converter.isOutline()) {
            flags |= 32;
        }

        this.data[28] = (byte) flags;
    }
}
