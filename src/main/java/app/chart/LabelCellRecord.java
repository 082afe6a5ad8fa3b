package app.chart;

/** A revision entry of kind 0 (BinaryChunk) in the binary revision log: its 16-byte id (record 412). */
class LabelCellRecord extends RevisionCellRecord {

    LabelCellRecord(BinaryChunk entry, Workbook3 book) {
        super(412, entry, book, 16);
        System.arraycopy(entry.data, 0, data, RevisionHeader.SIZE, 16);
    }
}
