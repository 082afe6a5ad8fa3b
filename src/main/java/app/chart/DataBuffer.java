package app.chart;

/**
 * Holds a byte buffer and its size.
 */
class DataBuffer {
    public DataBuffer() {
    }

    /**
     * The size is stored separately from data and is never checked against its length.
     */
    void setSize(int size) {
        this.size = size;
    }

    void setData(byte[] data) {
        this.data = data;
    }

    byte[] getData() {
        return this.data;
    }

    int getSize() {
        return this.size;
    }

    boolean modified = false;
    /** The image type of the bytes (ImageTypes codes) and whether they are a PICT image. */
    int type;
    boolean pict;

    int getType() {
        return this.type;
    }

    private byte[] data;
    private int size;
}
