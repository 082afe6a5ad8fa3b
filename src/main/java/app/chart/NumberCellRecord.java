package app.chart;

/**
 * A revision entry of kind 5 (CommentRevision, a comment change) in the binary revision log (record 415):
 * the action (1 byte: 2 for type 0, else 1), a reserved byte, the cell's row and column (2 bytes
 * each), flags (2: 2 bold, 0x80 hidden, 0x100 locked), the comment's 16-byte id, the text offset
 * and length (4 bytes each) and the text.
 */
class NumberCellRecord extends RevisionCellRecord {

    NumberCellRecord(CommentRevision entry, Workbook3 book) {
        super(415, entry, book, 32 + sizeOf(entry.getText()));
        int at = RevisionHeader.SIZE;
        data[at] = (byte) (entry.type == 0 ? 2 : 1);
        putShort(at + 2, entry.rowIndex);
        putShort(at + 4, entry.colIndex);
        putShort(at + 6, (entry.bold ? 2 : 0) | (entry.hidden ? 0x80 : 0) | (entry.locked ? 0x100 : 0));
        System.arraycopy(entry.key, 0, data, at + 8, 16);
        putInt(data, at + 24, entry.startOffset);
        putInt(data, at + 28, entry.endOffset - entry.startOffset);
        writeString(entry.getText(), at + 32);
    }
}
