package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Sizes the extra data that a table reference token (24, 25) owns in the data after a formula.
 * CodeRewriter2 writes it for a token whose table lies in another book and marks the token with
 * bit 0x20 of byte 5: a flag byte, the category, a zero byte and the table name (2-byte length,
 * UTF-16), then, for one or two column names (bits 0-1 of byte 4), a 4-byte count, three bytes,
 * a 4-byte count and the first name, and two more bytes, a 4-byte count and the second name.
 */
class StackMapSizer {
    private StackMapSizer() {
    }

    /** The byte count of the token at pos's extra data starting at extraPos; 0 when it has none. */
    static int sizeOf(Workbook4 book, byte[] code, int pos, int extraPos) {
        if ((code[pos + 5] & 0x20) == 0) {
            return 0;
        }
        int columns = code[pos + 4] & 0x3;
        int p = extraPos + 3;
        p += 2 + 2 * ByteReader.readUShort(code, p);
        if (columns > 0) {
            p += 11;
            p += 2 + 2 * ByteReader.readUShort(code, p);
            if (columns > 1) {
                p += 6;
                p += 2 + 2 * ByteReader.readUShort(code, p);
            }
        }
        return p - extraPos;
    }
}
