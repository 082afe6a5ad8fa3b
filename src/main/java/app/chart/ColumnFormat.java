package app.chart;

import app.chart.common.util.ByteReader;

/**
 * One column-information record as a sheet stream stores it: first and last column, width in
 * 1/256 of a character, format index and the option bits (hidden, outline level, collapsed).
 */
class ColumnFormat {
    int first;
    int last;
    int width;
    int xfIndex;
    int options;

    void setFirst(int first) {
        this.first = first;
    }

    /** Takes the fields from a record body (first, last, width, format, options: 2 bytes each). */
    void parse(byte[] data) {
        first = ByteReader.readShort(data, 0) & 0xFFFF;
        last = ByteReader.readShort(data, 2) & 0xFFFF;
        width = ByteReader.readShort(data, 4) & 0xFFFF;
        xfIndex = ByteReader.readShort(data, 6) & 0xFFFF;
        options = ByteReader.readShort(data, 8) & 0xFFFF;
    }

    int getWidth() {
        return width;
    }

    boolean isHidden() {
        return (options & 1) != 0;
    }

    /** The outline level (bits 8-10 of the options). */
    byte getLevel() {
        return (byte) ((options >> 8) & 7);
    }

    boolean isCollapsed() {
        return (options & 0x1000) != 0;
    }
}
