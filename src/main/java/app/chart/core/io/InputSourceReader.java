package app.chart.core.io;

/**
 * Reads little-endian values from an input source at its current position.
 */
public class InputSourceReader {
    private final InputSource source;

    public InputSourceReader(InputSource source) {
        this.source = source;
    }

    public InputSource getSource() {
        return source;
    }

    /** Reads exactly length bytes; fails at an early end of data. */
    public byte[] nextBytes(int length) {
        byte[] bytes = new byte[length];
        source.readFully(bytes, 0, length);
        return bytes;
    }

    public byte nextByte() {
        int b = source.read();
        if (b < 0) {
            throw new IllegalStateException("Unexpected end of stream");
        }
        return (byte) b;
    }

    public short nextShort() {
        return (short) nextUnsigned();
    }

    /** Reads an unsigned 16-bit value. */
    public int nextUnsigned() {
        byte[] b = nextBytes(2);
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8;
    }

    public int nextInt() {
        byte[] b = nextBytes(4);
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    public long nextLong() {
        return (nextInt() & 0xFFFFFFFFL) | (long) nextInt() << 32;
    }
}
