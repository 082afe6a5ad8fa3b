package app.chart;

/**
 * The scale of a value axis (record 0x101F, 42 bytes): minimum, maximum, major unit, minor unit
 * and crossing value (five doubles), then flags (40-41: bits 0-4 each value automatic, 0x40
 * values in reverse order, 0x80 the other axis crosses at the maximum). A new record is all
 * automatic.
 */
class ChartHeader extends RecordBase2 {

    ChartHeader() {
        setRecordType(0x101F);
        setDataLength(42);
        data = new byte[42];
        data[40] = 0x1F;
    }

    void setLayer(MapLayer axis) {
        if (axis.isReversed()) {
            data[40] |= 0x40;
        }
        if (axis.getCrosses() == 1) {
            data[40] |= (byte) 0x80;
        }
    }
}
