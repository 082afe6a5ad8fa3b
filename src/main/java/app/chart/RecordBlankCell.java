package app.chart;

/**
 * A revision entry of kind 3 (FlagSet) in the binary revision log (record 414): its date (8
 * bytes), extra value (2) and flags (2).
 */
class RecordBlankCell extends RevisionCellRecord {

    RecordBlankCell(FlagSet entry, Workbook3 book) {
        super(414, entry, book, 12);
        int at = write(entry.anchor, RevisionHeader.SIZE);
        putShort(at, entry.extra);
        putShort(at + 2, entry.flags);
    }
}
