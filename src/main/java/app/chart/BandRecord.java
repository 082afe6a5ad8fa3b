/*
 * Record carrying one band in 8 bytes: type 1055 with a 4-byte leading prefix when legacy,
 * otherwise type 564 with no prefix.
 */
package app.chart;

class BandRecord extends RecordBase {
    BandRecord(Band band, Workbook3 content, boolean isLegacy) {
        recordType = (isLegacy ? 1055 : 564);
        int prefixLength = isLegacy ? 4 : 0;
        byte[] bytes = new byte[8+prefixLength];
        data = bytes;
        RecordBase.writeBand(bytes, prefixLength, band, 0, content);
    }
}
