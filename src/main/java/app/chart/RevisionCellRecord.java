package app.chart;

/**
 * A revision entry written as a record of the binary revision log (SheetWriter3): the 14-byte
 * revision header, then the entry's fields in the order RecordWriter3 writes them for the same
 * kind. PLAINEST: no reader in the slice gives these records' ids or layouts.
 */
abstract class RevisionCellRecord extends RecordBase {
    final Workbook3 book;

    RevisionCellRecord(int type, BaseStyle entry, Workbook3 book, int bodySize) {
        this.recordType = type;
        this.book = book;
        this.data = new byte[RevisionHeader.SIZE + bodySize];
        new RevisionHeader(entry).writeTo(data);
    }

    /** The size writeString takes for text. */
    static int sizeOf(String text) {
        return text == null ? 4 : 4 + 2 * text.length();
    }

    void putShort(int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
    }
}
