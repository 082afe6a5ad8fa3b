/*
 * Builds the body of record 457: flags, index and parentIndex as 4-byte values, followed by the
 * label when one is set.
 */
package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 457: flags, two indices and an optional label.
 */
class NameTableHeader extends RecordBase {

    NameTableHeader(Node asl) {
        this.recordType = 457;

        int siz = 12;
        // bit 0x10 marks a present label
        asl.flags &= ~0x10;
        if (asl.label != null) {
            asl.flags = asl.flags | 16;
            // Example: the label "abc" gives 12 + 4 + 3 * 2 = 22 bytes.
            siz += 4 + asl.label.length() * 2;
        }

        this.data = new byte[siz];
        System.arraycopy(ByteReader.toBytes(asl.flags), 0, this.data, 0, 4);
        System.arraycopy(ByteReader.toBytes(asl.index), 0, this.data, 4, 4);
        System.arraycopy(ByteReader.toBytes(asl.parentIndex), 0, this.data, 8, 4);

        if (asl.label != null) {
            CryptoHelper.writeString(this.data, 12, asl.label);
        }
    }
}
