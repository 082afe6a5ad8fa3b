package app.chart;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The two text encodings of the binary records: single-byte (compressed) text, one byte a
 * character (Latin-1), and UTF-16LE, two bytes a character.
 */
final class TextEncoding {
    private static final TextEncoding SINGLE_BYTE = new TextEncoding(StandardCharsets.ISO_8859_1);
    private static final TextEncoding UTF16 = new TextEncoding(StandardCharsets.UTF_16LE);

    private final Charset charset;

    private TextEncoding(Charset charset) {
        this.charset = charset;
    }

    static TextEncoding singleByte() {
        return SINGLE_BYTE;
    }

    static TextEncoding utf16() {
        return UTF16;
    }

    /** The text of length bytes at offset. */
    String decode(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, charset);
    }
}
