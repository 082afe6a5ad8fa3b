package app.chart;

/**
 * The ROW record (0x208) of a sheet's row: its index, the first column and one past the last
 * column that hold cells, its height in twips (255, 12.75 points, when the row has none), its options
 * (outline level, collapsed, hidden, custom height, own format; bit 8 always set) and its cell
 * format with the format flags in the top bits.
 */
class RowEntry {
    private int row;
    private int firstColumn;
    private int lastColumn;
    private int height;
    private int options;
    private int format;

    /** The row of entry, with cells from firstColumn up to (not including) lastColumn. */
    void set(CacheEntry entry, int firstColumn, int lastColumn) {
        row = entry.row;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
        height = entry.height > 0 ? entry.height & 0x7FFF : 255;
        options = (entry.options & 0xFF) | 0x100;
        format = (Math.min(entry.xfIndex, 0xFFF) & 0xFFF) | ((entry.formatFlags & 0x0F) << 12);
    }

    void write(RecordVisitor out) {
        out.writeShort(0x208);
        out.writeShort(16);
        out.writeUShort(row);
        out.writeShort(firstColumn);
        out.writeShort(lastColumn);
        out.writeShort(height);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(options);
        out.writeShort(format);
    }
}
