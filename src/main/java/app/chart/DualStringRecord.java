/*
 * Builds a record of type 508 from a StyleTable: a four-byte count, then the first text and then
 * the second text. A missing text is written as four 0xFF bytes, and each call to writeString
 * returns the offset where the next field starts.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class DualStringRecord extends RecordBase {
    DualStringRecord(StyleTable table) {
        recordType = 508;
        // Worked size: with both texts null the array is 8 + 4 = 12 bytes, which holds the count
        // at bytes 0 to 3 and then two four-byte 0xFF markers.
        int i = 8;
        if (table.getSecondText() != null) {
            i += table.getSecondText().length() * 2;
        }
        if (table.getFirstText() != null) {
            i += 4 + table.getFirstText().length() * 2;
        } else {
            i += 4;
        }
        data = new byte[i];
        byte[] bytes = new byte[]{-1, -1, -1, -1};

        System.arraycopy(ByteReader.toBytes(table.getCount()), 0, data, 0, 4);

        if (table.getFirstText() != null) {
            i = CryptoHelper.writeString(data, 4, table.getFirstText());
        } else {
            System.arraycopy(bytes, 0, data, 4, 4);
            i = 8;
        }

        if (table.getSecondText() != null) {
            i = CryptoHelper.writeString(data, i, table.getSecondText());
        } else {
            System.arraycopy(bytes, 0, data, i, 4);
        }
    }
}
