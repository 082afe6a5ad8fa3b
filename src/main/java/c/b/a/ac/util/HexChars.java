package c.b.a.ac.util;

/** Hexadecimal text of character codes. */
public final class HexChars {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexChars() {
    }

    /** Two upper-case hex digits of the low byte of {@code c}. */
    public static String toHex(char c) {
        return new String(new char[] {DIGITS[(c >> 4) & 0xF], DIGITS[c & 0xF]});
    }
}
