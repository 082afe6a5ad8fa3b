package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 168: a colour filter, the differential format index (4 bytes) and whether the cell
 * colour (1) rather than the font colour is filtered.
 */
class ColorFilterRecord extends RecordBase {

    ColorFilterRecord() {
        recordType = 168;
    }

    void init(ColorCriteria criteria) {
        data = new byte[5];
        System.arraycopy(ByteReader.toBytes(criteria.getDxfIndex()), 0, data, 0, 4);
        data[4] = (byte) (criteria.isCellColor() ? 1 : 0);
    }
}
