package app.chart.platform.util;

/**
 * Hexadecimal text of byte values.
 */
public final class HexUtils {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtils() {
    }

    /** Two upper-case hex digits of the low eight bits of {@code value}. */
    public static String byteToHex(int value) {
        return new String(new char[] {DIGITS[(value >> 4) & 15], DIGITS[value & 15]});
    }
}
