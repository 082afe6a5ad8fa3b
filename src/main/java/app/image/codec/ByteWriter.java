package app.image.codec;

import app.chart.common.util.io.ArchiveInput;

/**
 * Writes big-endian values (the byte order of font tables) to a stream at its position.
 */
public class ByteWriter {
    private final ArchiveInput stream;

    public ByteWriter(ArchiveInput stream) {
        this.stream = stream;
    }

    public ArchiveInput getStream() {
        return stream;
    }

    public void write(byte[] bytes, int offset, int length) {
        stream.write(bytes, offset, length);
    }

    public void writeShort(int value) {
        stream.write(new byte[] {(byte) (value >> 8), (byte) value}, 0, 2);
    }

    public void writeUnsignedShort(int value) {
        writeShort(value);
    }

    public void writeInt(int value) {
        stream.write(new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value}, 0, 4);
    }

    public void flush() {
        stream.flush();
    }
}
