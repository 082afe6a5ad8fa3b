package app.chart;

/**
 * The scale of a category or series axis (record 0x1020, 8 bytes): the category the other axis
 * crosses at, the label and tick mark intervals (1 each), then flags (6-7: 1 the axis crosses
 * between categories, 2 at the maximum category, 4 categories in reverse order).
 */
class ListIndexerRecord extends RecordBase2 {

    ListIndexerRecord(MapLayer axis) {
        setRecordType(0x1020);
        setDataLength(8);
        data = new byte[8];
        data[0] = 1;
        data[2] = 1;
        data[4] = 1;
        int flags = 1;
        if (axis.getCrosses() == 1) {
            flags |= 2;
        }
        if (axis.isReversed()) {
            flags |= 4;
        }
        data[6] = (byte) flags;
    }
}
