package app.chart;

/**
 * A revision entry of kind 1 (RecordHeader) in the binary revision log (record 413): its index
 * (2 bytes), flags (2 bytes: 1 compressed, 2 valid, 4 active, 8 marked) and path.
 */
class BoolCellRecord extends RevisionCellRecord {

    BoolCellRecord(RecordHeader entry, Workbook3 book) {
        super(413, entry, book, 4 + sizeOf(entry.path));
        int at = RevisionHeader.SIZE;
        putShort(at, entry.index);
        putShort(at + 2, (entry.compressed ? 1 : 0) | (entry.valid ? 2 : 0) | (entry.active ? 4 : 0) | (entry.marked ? 8 : 0));
        writeString(entry.path, at + 4);
    }
}
