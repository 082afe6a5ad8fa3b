package app.chart;

/**
 * Record 247: the head of a pivot area, as SheetRecordParser2 reads it: the area type (byte 0),
 * then the kind (byte 4), the flags (byte 5) and the level (byte 6); with the offset flag (0x80)
 * the offset range follows: first column, first row, last column, last row at 8, 12, 16, 20.
 */
class JumpHeaderRecord extends RecordBase {

    JumpHeaderRecord(CodingUnit area) {
        recordType = 247;
        data = head(area, 0);
    }

    /** The area head above, starting at byte {@code at} (AreaHeaderRecord's starts at 4). */
    static byte[] head(CodingUnit area, int at) {
        byte[] data = new byte[at + ((area.getFlags() & 0x80) != 0 ? 24 : 8)];
        if (data.length == at + 24) {
            data[at + 8] = area.columnStart;
            data[at + 12] = area.rowStart;
            data[at + 16] = area.columnEnd;
            data[at + 20] = area.rowEnd;
        }
        data[at] = area.type;
        data[at + 4] = (byte) area.getAxis();
        data[at + 5] = area.getFlags();
        data[at + 6] = area.scope;
        return data;
    }
}
