package app.image.codec;

/**
 * An entry of a font's table directory: where a table starts in the file and how long it is.
 */
public class TableRecord {
    public int offset;
    public int length;

    public TableRecord(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }
}
