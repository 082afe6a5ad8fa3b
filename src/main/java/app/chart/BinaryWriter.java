package app.chart;

import app.chart.common.util.io.ArchiveInput;

/**
 * Writes little-endian values to a stream at its position.
 */
class BinaryWriter {
    private final ArchiveInput stream;
    private final byte[] scratch = new byte[8];

    /** The codec is the one strings would be written with; only numbers and bytes are written. */
    BinaryWriter(ArchiveInput stream, TextCodec codec) {
        this.stream = stream;
    }

    /**
     * A writer over the visitor's stream, for records of at most size body bytes (8224, the
     * legacy record limit); values go straight to the stream.
     */
    BinaryWriter(RecordVisitor visitor, int size) {
        this(visitor.output(), null);
    }

    ArchiveInput getStream() {
        return stream;
    }

    private void writeLittleEndian(long value, int size) {
        for (int i = 0; i < size; i++) {
            scratch[i] = (byte) (value >>> (8 * i));
        }
        stream.write(scratch, 0, size);
    }

    void writeBytes(byte[] data) {
        stream.write(data, 0, data.length);
    }

    void writeShort(int value) {
        writeLittleEndian(value, 2);
    }

    void writeInt(int value) {
        writeLittleEndian(value, 4);
    }

    /** The low 32 bits, as an unsigned value. */
    void writeUInt(long value) {
        writeLittleEndian(value, 4);
    }

    void writeUInt32(long value) {
        writeLittleEndian(value, 4);
    }
}
