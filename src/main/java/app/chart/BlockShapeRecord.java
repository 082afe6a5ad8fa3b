package app.chart;

/**
 * The header of a conditional format whose rules are classic rule records (432), as
 * ConditionalRule.parse reads it: the rule count, the recalculation flag (bit 0) with the format's
 * id above it, the box around the areas (first and last row, first and last column), the area
 * count and the areas (2 bytes each value).
 */
class BlockShapeRecord extends RecordBase2 {

    void fill(ConditionalRule format, int ruleCount, int formatId) {
        setRecordType(432);
        int count = format.getAreaCount();
        data = new byte[14 + 8 * count];
        setLength(data.length);
        putShort(0, ruleCount);
        putShort(2, formatId << 1 | (format.needsRecalc ? 1 : 0));
        int firstRow = 0xFFFF, lastRow = 0, firstColumn = 0xFFFF, lastColumn = 0;
        for (int i = 0; i < count; i++) {
            RangeBounds2 area = format.getRange(i);
            firstRow = Math.min(firstRow, area.firstRow);
            lastRow = Math.max(lastRow, area.lastRow);
            firstColumn = Math.min(firstColumn, area.firstColumn);
            lastColumn = Math.max(lastColumn, area.lastColumn);
            putShort(14 + 8 * i, area.firstRow);
            putShort(16 + 8 * i, area.lastRow);
            putShort(18 + 8 * i, area.firstColumn);
            putShort(20 + 8 * i, area.lastColumn);
        }
        if (count > 0) {
            putShort(4, firstRow);
            putShort(6, lastRow);
            putShort(8, firstColumn);
            putShort(10, lastColumn);
        }
        putShort(12, count);
    }
}
