package app.chart;

/**
 * The start of a range list change (kind 6, CatchDecl) in the binary revision log (record 419;
 * 420 ends it): flags (1 byte: 1 with flags and a block, 3 with flags and no block, 4 expanded),
 * a reserved byte, the range count (2 bytes) and each range (first column, first row, last
 * column, last row, 2 bytes each).
 */
class ErrorCellRecord extends RevisionCellRecord {

    ErrorCellRecord(CatchDecl entry, Workbook3 book) {
        super(419, entry, book, 4 + 8 * (entry.items == null ? 0 : entry.items.size()));
        int at = RevisionHeader.SIZE;
        int flags = entry.hasFlags ? (entry.block != null ? 1 : 3) : 0;
        data[at] = (byte) (entry.expanded ? flags | 4 : flags);
        int count = entry.items == null ? 0 : entry.items.size();
        putShort(at + 2, count);
        for (int i = 0; i < count; i++) {
            RangeBounds2 range = (RangeBounds2) entry.items.get(i);
            putShort(at + 4 + 8 * i, range.firstColumn);
            putShort(at + 6 + 8 * i, range.firstRow);
            putShort(at + 8 + 8 * i, range.lastColumn);
            putShort(at + 10 + 8 * i, range.lastRow);
        }
    }
}
