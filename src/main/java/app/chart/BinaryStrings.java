package app.chart;

/**
 * Strings of a formula's extra data: a 2-byte character count, a flag byte (0 one byte a
 * character, 1 two) and the characters.
 */
final class BinaryStrings {
    private BinaryStrings() {
    }

    /**
     * A new array with header bytes free in front, then text as an extra-data string, then trailer
     * free bytes. Without compact the characters always take two bytes.
     */
    static byte[] encode(String text, boolean compact, int header, int trailer) {
        String s = text == null ? "" : text;
        boolean singleByte = compact && StringCodec.isSingleByte(s);
        byte[] bytes = new byte[header + 3 + (singleByte ? s.length() : 2 * s.length()) + trailer];
        bytes[header] = (byte) s.length();
        bytes[header + 1] = (byte) (s.length() >> 8);
        bytes[header + 2] = (byte) (singleByte ? 0 : 1);
        int at = header + 3;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            bytes[at++] = (byte) c;
            if (!singleByte) {
                bytes[at++] = (byte) (c >> 8);
            }
        }
        return bytes;
    }
}
