/*
 * Static conversions between numbers, strings and little-endian bytes. The to* methods cast an
 * Object to Number or Boolean, so null or another type throws. The write* methods store into a
 * caller's buffer at an offset and return the count of bytes written, which callers add to their
 * own offset.
 */
package c.b.a.ac.util;

public class ByteConverter {
    public static long toLong(Object obj) {
        return ((Number) obj).longValue();
    }

    /** The value's four bytes, little-endian (the low byte first). */
    public static byte[] getBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** The value's eight bytes, little-endian (the low bytes first). */
    public static byte[] toBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    public static Object boxByte(byte value) {
        return value;
    }

    /**
     * Needs four free bytes from off; the advanced off is local, so the caller moves its own
     * offset by the returned 4.
     */
    public static int writeInt(byte[] buffer, int off, int value) {
        buffer[off++] = (byte) (value & 0xFF);
        buffer[off++] = (byte) ((value >> 8) & 0xFF);
        buffer[off++] = (byte) ((value >> 16) & 0xFF);
        buffer[off++] = (byte) ((value >> 24) & 0xFF);
        return 4;
    }

    public static String doubleToString(double d) {
        return Double.toString(d);
    }

    public static String intToString(int value) {
        return Integer.toString(value);
    }

    /**
     * Stores the IEEE 754 bit pattern low byte first, so 1.0 (bits 0x3FF0000000000000) puts 0xF0
     * at offset+6 and 0x3F at offset+7.
     */
    public static int writeDouble(byte[] buffer, int offset, double value) {
        long bits = Double.doubleToLongBits(value);
        int i = offset + 1;
        buffer[offset] = (byte) (bits & 0xFF);
        buffer[i++] = (byte) ((bits >> 8) & 0xFF);
        buffer[i++] = (byte) ((bits >> 16) & 0xFF);
        buffer[i++] = (byte) ((bits >> 24) & 0xFF);
        buffer[i++] = (byte) ((bits >> 32) & 0xFF);
        buffer[i++] = (byte) ((bits >> 40) & 0xFF);
        buffer[i++] = (byte) ((bits >> 48) & 0xFF);
        buffer[i++] = (byte) ((bits >> 56) & 0xFF);
        return 8;
    }

    public static int writeShort(byte[] buffer, int offset, short value) {
        int intVal = value & 0xFFFF;
        buffer[offset] = (byte) (intVal & 0xFF);
        buffer[offset + 1] = (byte) ((intVal >> 8) & 0xFF);
        return 2;
    }

    /**
     * Keeps only the low 16 bits: 70000 becomes 4464.
     */
    public static short toShort(Integer intVal) {
        return (short) intVal.intValue();
    }

    public static double toDouble(Object obj) {
        return ((Number) obj).doubleValue();
    }

    /**
     * Rounds through float before widening, so 0.1 comes back as 0.10000000149011612.
     */
    public static double toFloat(Object obj) {
        return (double) ((Number) obj).floatValue();
    }

    public static int toInt(Object obj) {
        return ((Number) obj).intValue();
    }

    public static boolean toBoolean(Object obj) {
        return (Boolean) obj;
    }
}
