package app.chart;

/**
 * The start of a cell format change (kind 2, FormatProperties) in the binary revision log (record
 * 409; 410 ends it): flags (2 bytes: 0x40 visible, 0x80 locked, 0x100 enabled, 0x400 merged,
 * 0x800 shrink, 0x1000 bold), the angle (1 byte, 0 outside 1-59), text flags (1: 1 wrapped,
 * 2 hidden, 4 underline), the size and the count (2 bytes each). leading and trailing are records
 * written right after it; PLAINEST: none is made (the old and new values are not written).
 */
class FormatChangeRecord extends RevisionCellRecord {
    RecordBase leading;
    RecordBase trailing;

    FormatChangeRecord(FormatProperties entry, Workbook3 book) {
        super(409, entry, book, 8);
        int at = RevisionHeader.SIZE;
        int flags = (entry.visible ? 0x40 : 0) | (entry.locked ? 0x80 : 0) | (entry.enabled ? 0x100 : 0)
                | (entry.merged ? 0x400 : 0) | (entry.shrink ? 0x800 : 0) | (entry.bold ? 0x1000 : 0);
        putShort(at, flags);
        data[at + 2] = (byte) (entry.angle > 0 && entry.angle <= 59 ? entry.angle : 0);
        data[at + 3] = (byte) ((entry.wrapped ? 1 : 0) | (entry.hidden ? 2 : 0) | (entry.underline ? 4 : 0));
        putShort(at + 4, entry.size);
        putShort(at + 6, entry.count);
    }
}
