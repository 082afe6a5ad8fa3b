package app.chart;

/**
 * The 14-byte header that opens the body of a revision record (EntryBlob, EncryptionHeaderRecord):
 * the record length (4 bytes), the revision id (4), the entry's kind code (2), flags (2) and the
 * sheet id (2), little-endian. The readers skip it (HeaderParser reads a section from byte 14).
 */
class RevisionHeader {
    static final int SIZE = 14;

    /** The record length; 0 writes the length of the buffer written to. */
    int length;
    int revisionId;
    int type;
    int flags;
    int sheetId;

    RevisionHeader(Object entry) {
        if (entry instanceof BaseStyle) {
            type = ((BaseStyle) entry).getKind();
        }
    }

    /** Writes the header at the start of buffer and returns the offset after it. */
    int writeTo(byte[] buffer) {
        RecordBase.putInt(buffer, 0, length == 0 ? buffer.length : length);
        RecordBase.putInt(buffer, 4, revisionId);
        putShort(buffer, 8, type);
        putShort(buffer, 10, flags);
        putShort(buffer, 12, sheetId);
        return SIZE;
    }

    private static void putShort(byte[] buffer, int pos, int value) {
        buffer[pos] = (byte) value;
        buffer[pos + 1] = (byte) (value >> 8);
    }
}
