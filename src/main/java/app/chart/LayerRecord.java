package app.chart;

/**
 * The tick marks and labels of an axis (record 0x101E, 30 bytes): major and minor tick marks
 * (bytes 0, 1: 0 none, 1 inside, 2 outside, 3 across), the label position (2: 0 none, 1 low,
 * 2 high, 3 next to the axis), the background mode (3: 1 transparent), the label RGB (4-7),
 * 16 reserved bytes, flags (24-25: 1 automatic colour, 2 automatic background, 0x20 automatic
 * rotation), the colour's palette index (26-27) and the rotation (28-29).
 */
class LayerRecord extends RecordBase2 {

    LayerRecord() {
        setRecordType(0x101E);
        setDataLength(30);
        data = new byte[30];
        data[0] = 2;
        data[2] = 3;
        data[3] = 1;
        data[24] = 0x23;
        data[26] = 77;
    }

    /** A deleted axis shows no labels and no tick marks. */
    void setLayer(MapLayer axis) {
        if (axis.isDeleted()) {
            data[0] = 0;
            data[2] = 0;
        }
    }
}
