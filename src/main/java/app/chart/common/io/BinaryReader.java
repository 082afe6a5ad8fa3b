package app.chart.common.io;

import app.chart.TextCodec;
import app.chart.common.util.io.ArchiveInput;

/**
 * Reads little-endian values from a stream at its position. Reading past the end throws.
 */
public class BinaryReader {
    private final ArchiveInput stream;
    private final byte[] scratch = new byte[8];

    public BinaryReader(ArchiveInput stream) {
        this.stream = stream;
    }

    /** The codec is the one strings would be read with; only numbers and bytes are read here. */
    public BinaryReader(ArchiveInput stream, TextCodec codec) {
        this(stream);
    }

    public ArchiveInput getStream() {
        return stream;
    }

    public byte[] readBytes(int count) {
        byte[] data = new byte[count];
        stream.readFully(data, 0, count);
        return data;
    }

    private long readLittleEndian(int size) {
        stream.readFully(scratch, 0, size);
        long value = 0;
        for (int i = size - 1; i >= 0; i--) {
            value = (value << 8) | (scratch[i] & 0xFF);
        }
        return value;
    }

    public short readShort() {
        return (short) readLittleEndian(2);
    }

    public int readInt() {
        return (int) readLittleEndian(4);
    }

    /** An unsigned 32-bit value. */
    public long readUInt() {
        return readLittleEndian(4);
    }

    public long readUInt32() {
        return readUInt();
    }

    public long readLong() {
        return readLittleEndian(8);
    }
}
