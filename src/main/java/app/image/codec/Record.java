package app.image.codec;

/** One metafile record: its type (the META_* function number) and its operand bytes. */
public class Record {
    private final int type;
    private final byte[] data;

    public Record(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getDataSize() {
        return data.length;
    }

    public byte[] getData() {
        return data;
    }
}
