package app.chart;

import app.chart.common.util.ByteReader;
import java.util.HashMap;

/**
 * writes a cell reference token.
 */
class RecordEncoder5 extends RecordBase {
    /**
     * encodes a reference token.
     *
     * @param bytes output to attach the encoded token
     * @param w whether the row index is written
     * @param cell the cell
     * @param awe map from the cell key to the written value
     * @return the number of bytes attached
     */
    static int encodeRecord(byte[] bytes, boolean w, Cell2 cell, HashMap awe) {
        // With w the token is 10 bytes: marker, row, then value. Without w it is 6 bytes.
        int i = 2;
        if (w) {
            bytes[0] = 0x01;
            bytes[1] = 0x08;
            System.arraycopy(ByteReader.toBytes(cell.getRowIndex()), 0, bytes, 2, 4);
            i = 6;
        } else {
            bytes[0] = 0x0C;
            bytes[1] = 0x04;
        }
        // awe must map the cell key to an Integer. A missing key throws NullPointerException.
        int plasCo = ((Integer) awe.get(cell.getKey())).intValue();
        System.arraycopy(ByteReader.toBytes(plasCo), 0, bytes, i, 4);
        i += 4;
        return i;
    }
}
