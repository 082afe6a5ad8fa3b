package app.chart.common.util;

/**
 * Static little-endian helpers: reads numbers from a byte array at an offset and turns numbers
 * into their little-endian bytes. Callers use several names for one conversion; those are
 * one-line members that call the one doing the work.
 */
public final class ByteReader {

    private ByteReader() {
    }

    /** Signed 16-bit value at pos. */
    public static short readShort(byte[] data, int pos) {
        return (short) ((data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8);
    }

    /** Unsigned 16-bit value at pos (0..65535). */
    public static int readUShort(byte[] data, int pos) {
        return readShort(data, pos) & 0xFFFF;
    }

    /** Signed 32-bit value at pos. */
    public static int readInt(byte[] data, int pos) {
        return (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8 | (data[pos + 2] & 0xFF) << 16
                | (data[pos + 3] & 0xFF) << 24;
    }

    /** Unsigned 32-bit value at pos. */
    public static long readUInt(byte[] data, int pos) {
        return readInt(data, pos) & 0xFFFFFFFFL;
    }

    /** Signed 64-bit value at pos. */
    public static long readLong(byte[] data, int pos) {
        return (readInt(data, pos) & 0xFFFFFFFFL) | (long) readInt(data, pos + 4) << 32;
    }

    /** IEEE 754 double at pos. */
    public static double readDouble(byte[] data, int pos) {
        return Double.longBitsToDouble(readLong(data, pos));
    }

    public static double readNumber(byte[] data, int pos) {
        return readDouble(data, pos);
    }

    public static long toLongBits(double value) {
        return Double.doubleToLongBits(value);
    }

    public static int readUnsignedShort(byte[] data, int pos) {
        return readUShort(data, pos);
    }

    public static short readInt16(byte[] data, int pos) {
        return readShort(data, pos);
    }

    public static short readSignedShort(byte[] data, int pos) {
        return readShort(data, pos);
    }

    public static short readWord(byte[] data, int pos) {
        return readShort(data, pos);
    }

    public static int read(byte[] data, int pos) {
        return readUShort(data, pos);
    }

    public static int toInt32(byte[] data, int pos) {
        return readInt(data, pos);
    }

    public static int toInt(byte[] data, int pos) {
        return readInt(data, pos);
    }

    /** The 4 little-endian bytes of value. */
    public static byte[] toBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** The 2 little-endian bytes of value. */
    public static byte[] toBytes(short value) {
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }

    /** The 8 little-endian bytes of value. */
    public static byte[] toBytes(long value) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    /** The 8 little-endian bytes of the IEEE 754 form of value. */
    public static byte[] toBytes(double value) {
        return toBytes(Double.doubleToLongBits(value));
    }

    /** The low 2 bytes of value, little-endian. */
    public static byte[] toShortBytes(int value) {
        return toBytes((short) value);
    }

    public static byte[] toShortBytes(short value) {
        return toBytes(value);
    }

    public static byte[] intToBytes(int value) {
        return toBytes(value);
    }

    public static byte[] getBytes(int value) {
        return toBytes(value);
    }

    public static byte[] shortToBytes(short value) {
        return toBytes(value);
    }

    public static byte[] toDoubleBytes(double value) {
        return toBytes(value);
    }

    public static byte[] doubleToBytes(double value) {
        return toBytes(value);
    }

    /** Whether data starts with the signature of a PNG, JPEG, GIF, BMP or TIFF image. */
    public static boolean isImageData(byte[] data) {
        if (data == null || data.length < 4) {
            return false;
        }
        int b0 = data[0] & 0xFF, b1 = data[1] & 0xFF, b2 = data[2] & 0xFF, b3 = data[3] & 0xFF;
        return (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G')
                || (b0 == 0xFF && b1 == 0xD8)
                || (b0 == 'G' && b1 == 'I' && b2 == 'F')
                || (b0 == 'B' && b1 == 'M')
                || (b0 == 'I' && b1 == 'I' && b2 == 42 && b3 == 0)
                || (b0 == 'M' && b1 == 'M' && b2 == 0 && b3 == 42);
    }
}
