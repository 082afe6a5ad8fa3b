package app.image.codec;

import app.chart.common.util.geom.Size2;

/**
 * Small value helpers of the codec: size comparison within a tolerance and byte-order swaps
 * between little-endian reads and big-endian data.
 */
public final class SizeMatcher {
    private SizeMatcher() {
    }

    /** True when width and height each differ by no more than tolerance (same orientation). */
    public static boolean matches(Size2 a, Size2 b, double tolerance) {
        return Math.abs(a.getWidth() - b.getWidth()) <= tolerance
                && Math.abs(a.getHeight() - b.getHeight()) <= tolerance;
    }

    /** True for a string that is neither null nor empty. */
    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    /** True for an even index: the dash entries of a dash array (the odd ones are gaps). */
    public static boolean matches(long index) {
        return index % 2 == 0;
    }

    /** Writes value into four bytes at offset, least significant byte first. */
    public static void writeInt(int value, byte[] bytes, int offset) {
        for (int i = 0; i < 4; i++) {
            bytes[offset + i] = (byte) (value >>> 8 * i);
        }
    }

    public static int swapInt(int value) {
        return Integer.reverseBytes(value);
    }

    public static long swapLong(long value) {
        return Long.reverseBytes(value);
    }

    public static short swapShort(short value) {
        return Short.reverseBytes(value);
    }

    /** Swaps the two bytes of an unsigned 16-bit value. */
    public static int swapUnsigned(int value) {
        return Short.reverseBytes((short) value) & 0xFFFF;
    }
}
