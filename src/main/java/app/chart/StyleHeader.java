package app.chart;

/**
 * The legend (record 0x1015, 20 bytes): its position and size (x, y, width, height, 4 bytes each),
 * where it is placed (byte 16: 0 bottom, 1 corner, 2 top, 3 right, 4 left, 7 not docked), the
 * spacing (17: 1) and flags (18-19: 1 automatic position, 2 automatic series, 4 automatic x,
 * 8 automatic y, 0x10 vertical).
 */
class StyleHeader extends RecordBase2 {

    StyleHeader() {
        setRecordType(0x1015);
        setDataLength(20);
        data = new byte[20];
        data[16] = 3;
        data[17] = 1;
        data[18] = 0x1F;
    }

    void setShading(PlayerState legend) {
        RecordBase.putInt(data, 0, legend.getLeftPos());
        RecordBase.putInt(data, 4, legend.getTopPos());
        RecordBase.putInt(data, 8, legend.getWidthRaw());
        RecordBase.putInt(data, 12, legend.getHeightRaw());
        if (legend.isFixed()) {
            data[18] &= ~(1 | 4 | 8);
        }
    }

    void setStyleId(byte placement) {
        data[16] = placement;
    }
}
