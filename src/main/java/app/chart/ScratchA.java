package app.chart;

/**
 * Encodes one row record (a CacheEntry) as a block table entry and writes it where the table
 * placed it.
 */
class ScratchA extends SizeHint {
    private byte[] data = new byte[32];

    void loadFrom(CacheEntry entry, int mask) {
        need = ColumnCursor.headerSize(entry.row);
        if (data.length < need) {
            data = new byte[need];
        }
        ColumnCursor.writeFrom(data, 0, need, entry);
    }

    void writeTo(byte[] block, int offset) {
        System.arraycopy(data, 0, block, offset, need);
    }
}
