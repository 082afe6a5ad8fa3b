package app.chart;

import app.chart.common.util.ByteReader;

/**
 * The book extension record: after a 12-byte future-record header and a 4-byte size, the option
 * bits (no auto-recover, hidden pivot field list, privacy filter, ...) and two option bytes.
 */
class BookExtension {
    int options;
    int options2;
    int options3;

    void load(byte[] data) {
        options = ByteReader.readInt(data, 16);
        options2 = data.length > 20 ? data[20] & 0xFF : 0;
        options3 = data.length > 21 ? data[21] & 0xFF : 0;
    }

}
