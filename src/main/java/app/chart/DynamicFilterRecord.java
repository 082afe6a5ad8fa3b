package app.chart;

import app.chart.common.util.ByteReader;

/** Record 169: an icon filter, the icon set (4 bytes) and the icon's index in it (4 bytes). */
class DynamicFilterRecord extends RecordBase {

    DynamicFilterRecord() {
        recordType = 169;
    }

    void init(Extent icon) {
        data = new byte[8];
        System.arraycopy(ByteReader.toBytes(icon.getFirst()), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes(icon.getLast()), 0, data, 4, 4);
    }
}
