package app.chart;

/**
 * A sheet's merged areas (229), those from start to end (exclusive): the count, then per area its
 * first and last row and first and last column, 2 bytes each.
 */
class MergedAreaRecord extends RecordBase2 {
    MergedAreaRecord(MergedRegionList areas) {
        this(areas, 0, areas.getCount());
    }

    MergedAreaRecord(MergedRegionList areas, int start, int end) {
        setRecordType(229);
        int count = end - start;
        setLength(2 + count * 8);
        data = new byte[2 + count * 8];
        put(0, count);
        for (int i = 0; i < count; i++) {
            RangeBounds2 area = areas.get(start + i);
            put(2 + i * 8, area.firstRow);
            put(4 + i * 8, area.lastRow);
            put(6 + i * 8, area.firstColumn);
            put(8 + i * 8, area.lastColumn);
        }
    }

    private void put(int pos, int value) {
        data[pos] = (byte) value;
        data[pos + 1] = (byte) (value >> 8);
    }
}
