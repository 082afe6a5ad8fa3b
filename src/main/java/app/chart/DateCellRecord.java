package app.chart;

/** A revision entry of kind 7 (ConfigRecord) in the binary revision log (record 416): its level (2 bytes), 2 reserved bytes and label. */
class DateCellRecord extends RevisionCellRecord {

    DateCellRecord(ConfigRecord entry, Workbook3 book) {
        super(416, entry, book, 4 + sizeOf(entry.label));
        putShort(RevisionHeader.SIZE, entry.level);
        writeString(entry.label, RevisionHeader.SIZE + 4);
    }
}
