package app.chart;

/**
 * The start of a group of revision entries (kind 11, TryBlock) in the binary revision log (record
 * 405; 406 ends the group): whether the group is in force (1 byte), a reserved byte and its date.
 */
class RowGroupRecord extends RevisionCellRecord {

    RowGroupRecord(TryBlock entry, Workbook3 book) {
        super(405, entry, book, 10);
        data[RevisionHeader.SIZE] = (byte) (entry.enabled ? 1 : 0);
        write(entry.date, RevisionHeader.SIZE + 2);
    }
}
