package app.chart;

import app.chart.common.util.ByteReader;

/** Reads the column of a cell reference token: two bytes, the low 14 bits hold the column. */
class ColumnReader {
    private ColumnReader() {
    }

    /** The column at pos; the top two bits (relative row/column flags) are dropped. */
    static int read(byte[] code, int pos) {
        return ByteReader.readShort(code, pos) & 0x3FFF;
    }
}
