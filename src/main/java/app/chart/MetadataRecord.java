package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record of type 152: a kind byte at 0, three ints at 4, 8 and 12, and entries from 16.
 */
class MetadataRecord extends RecordBase {
    MetadataRecord() {
        this.recordType = 152;
    }

    void encode(HeaderSpec spec) {
        // 16 bytes per entry. Example: 3 entries give 68 bytes.
        this.data = new byte[(spec.getEntries().size() * 16) + 20];
        this.data[0] = spec.getKind();
        System.arraycopy(ByteReader.toBytes(spec.getFirstValue()), 0, this.data, 4, 4);
        System.arraycopy(ByteReader.toBytes(spec.getSecondValue()), 0, this.data, 8, 4);
        System.arraycopy(ByteReader.toBytes(spec.getThirdValue()), 0, this.data, 12, 4);
        CryptoHelper.writeBoundsList(spec.getEntries(), this.data, 16);
    }
}
