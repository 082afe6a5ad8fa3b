package app.chart;

/**
 * The sheet's phonetic settings (239) as Session.markRangeFlags reads them: the phonetic font and
 * settings (4 bytes, those of the first cell's phonetic text), the number of areas (2 bytes), then
 * each cell that carries phonetic text as an area (first and last row, first and last column, 2
 * bytes each). A body longer than one record goes on in continue records (60).
 */
class StringTableRecord extends RecordBase2 {
    private static final int MAX_BODY = 8224;

    void writeTable(ColumnBuffer table, RecordVisitor visitor) {
        int count = table.areas.size();
        byte[] body = new byte[6 + 8 * count];
        if (table.source instanceof byte[] && ((byte[]) table.source).length >= 8) {
            System.arraycopy((byte[]) table.source, 4, body, 0, 4);
        } else if (table.source instanceof MessageRecord) {
            putShort(body, 0, ((MessageRecord) table.source).offset);
            body[2] = ((MessageRecord) table.source).flags;
        }
        putShort(body, 4, count);
        for (int i = 0; i < count; i++) {
            RangeBounds2 area = (RangeBounds2) table.areas.get(i);
            putShort(body, 6 + 8 * i, area.firstRow);
            putShort(body, 8 + 8 * i, area.lastRow);
            putShort(body, 10 + 8 * i, area.firstColumn);
            putShort(body, 12 + 8 * i, area.lastColumn);
        }
        int type = 239;
        for (int pos = 0; pos < body.length; pos += MAX_BODY) {
            int length = Math.min(MAX_BODY, body.length - pos);
            setRecordType(type);
            setLength(length);
            data = java.util.Arrays.copyOfRange(body, pos, pos + length);
            write(visitor);
            type = 60;
        }
    }
}
