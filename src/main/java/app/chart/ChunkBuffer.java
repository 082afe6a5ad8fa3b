package app.chart;

import c.b.a.ac.util.ByteConverter;

/**
 * Byte buffer that is given a header in front of its data.
 */
class ChunkBuffer {

    /**
     * the current write offset in {@link #data}
     */
    int offset;

    int length;

    public byte[] data;

    public ChunkBuffer() {
    }

    public ChunkBuffer(byte[] data) {
        this.data = data;
    }

    /**
     * Allocates the buffer and writes the header: none, a 2-byte size or two 4-byte sizes.
     * 
     * @param reuse the header options
     * @param braceFormat true to allocate without writing a size header
     */
    void writeHeader(ParseContext reuse, boolean braceFormat) {
        // On entry, offset holds the header size, and a tag adds 4 bytes to it.
        if (reuse.tagged) {
            this.offset += 4;
        }
        if (braceFormat) {
            int headerSize = this.offset;
            this.data = new byte[this.length + headerSize];
            this.length = headerSize;
            this.offset = 0;
        } else if (reuse.shortHeader) {
            int headerSize = this.offset;
            // For example, offset 6 and length 10 give 18 bytes with size 6 at 0, then length 8
            // and offset 2.
            this.data = new byte[headerSize + 2 + this.length];
            ByteConverter.writeShort(this.data, 0, (short) headerSize);
            this.length = this.offset + 2;
            this.offset = 2;
        } else {
            int headerSize = this.offset;
            // For example, offset 6 and length 10 give 24 bytes with 6 at 0 and 10 at 10. The body
            // starts at length 14, and header content at offset 4.
            this.data = new byte[headerSize + 8 + this.length];
            ByteConverter.writeInt(this.data, 0, headerSize);
            ByteConverter.writeInt(this.data, this.offset + 4, this.length);
            this.length = this.offset + 8;
            this.offset = 4;
        }
        if (reuse.tagged) {
            // tag bytes 25, 1 followed by two reserved bytes
            this.data[this.offset] = 25;
            this.data[this.offset + 1] = 1;
            this.offset += 4;
        }
    }
}
