package app.chart;

/**
 * The 14-byte header that opens the body of a revision record (EntryBlob, EncryptionHeaderRecord;
 * RecordWriter3's entry records carry it after their id, version and length):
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

    /** The header of an entry that opens a group of entries (flags bit 0). */
    RevisionHeader(Object entry, boolean group) {
        this(entry);
        if (group) {
            flags |= 1;
        }
    }

    /** Writes the header at the start of buffer and returns the offset after it. */
    int writeTo(byte[] buffer) {
        return write(buffer, 0);
    }

    /** Writes the header at pos (RecordWriter3 puts it after a record's 4-byte head). */
    int write(byte[] buffer, int pos) {
        RecordBase.putInt(buffer, pos, length == 0 ? buffer.length : length);
        RecordBase.putInt(buffer, pos + 4, revisionId);
        RecordBase2.putShort(buffer, pos + 8, type);
        RecordBase2.putShort(buffer, pos + 10, flags);
        RecordBase2.putShort(buffer, pos + 12, sheetId);
        return pos + SIZE;
    }
}
