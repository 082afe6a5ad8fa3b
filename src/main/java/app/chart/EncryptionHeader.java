/*
 * Serializes a ConditionalRule as record type 461 once write is called: its id, an enabled byte at
 * offset 4, and its ranges written by writeBoundsList from offset 8, with 16 bytes reserved per
 * range.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class EncryptionHeader extends RecordBase {
    EncryptionHeader() {
        recordType = 461;
    }

    void write(ConditionalRule rule) {
        data = new byte[12 + 16 * rule.ranges.size()];
        System.arraycopy(ByteReader.toBytes(rule.getId()), 0, data, 0, 4);
        if (rule.enabled) {
            data[4] = 1;
        }
        CryptoHelper.writeBoundsList(rule.ranges, data, 8);
    }
}
