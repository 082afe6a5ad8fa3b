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
        putShort(0, count);
        for (int i = 0; i < count; i++) {
            RangeBounds2 area = areas.get(start + i);
            putShort(2 + i * 8, area.firstRow);
            putShort(4 + i * 8, area.lastRow);
            putShort(6 + i * 8, area.firstColumn);
            putShort(8 + i * 8, area.lastColumn);
        }
    }
}
