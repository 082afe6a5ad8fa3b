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
    private byte[] data;
    private int size;
}
