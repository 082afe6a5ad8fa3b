package app.chart;

/** A revision entry of kind 12 (ColumnInfoRecord) in the binary revision log (record 417): its name and prefix. */
class MergeCellRecord extends RevisionCellRecord {

    MergeCellRecord(ColumnInfoRecord entry, Workbook3 book) {
        super(417, entry, book, sizeOf(entry.name) + sizeOf(entry.prefix));
        writeString(entry.prefix, writeString(entry.name, RevisionHeader.SIZE));
    }
}
