package app.chart;

import java.nio.charset.Charset;

import text.codec.CodePage;

/**
 * A character encoding known by its Windows code page number, its Java charset name and its web
 * name. The static factories give the encodings the readers and writers use.
 */
public class TextCodec {
    private final int codePage;
    private final String name;
    private final String webName;
    private final Charset charset;

    /** name is the Java charset name. */
    public TextCodec(int codePage, String name, String webName) {
        this.codePage = codePage;
        this.name = name;
        this.webName = webName;
        this.charset = Charset.forName(name);
    }

    /** UTF-16 little-endian, two bytes a character. */
    public static TextCodec getInstance() {
        return new TextCodec(1200, "UTF-16LE", "utf-16");
    }

    public static TextCodec instance() {
        return getInstance();
    }

    public static TextCodec unicode() {
        return getInstance();
    }

    public static TextCodec getUnicode() {
        return getInstance();
    }

    public static TextCodec utf16() {
        return getInstance();
    }

    public static TextCodec getUtf16() {
        return getInstance();
    }

    public static TextCodec uncompressed() {
        return getInstance();
    }

    /** One byte a character, each byte the character's code (ISO-8859-1). */
    public static TextCodec compressed() {
        return new TextCodec(28591, "ISO-8859-1", "iso-8859-1");
    }

    public static TextCodec singleByte() {
        return compressed();
    }

    public static TextCodec getSingleByte() {
        return compressed();
    }

    public static TextCodec forNames() {
        return compressed();
    }

    public static TextCodec forValues() {
        return compressed();
    }

    /** The Windows ANSI code page 1252. */
    public static TextCodec ansi() {
        return forCodePage(1252);
    }

    public static TextCodec ascii() {
        return new TextCodec(20127, "US-ASCII", "us-ascii");
    }

    /** UTF-8 without a preamble. */
    public static TextCodec getDefault() {
        return new TextCodec(65001, "UTF-8", "utf-8");
    }

    public static TextCodec defaultCharset() {
        return getDefault();
    }

    /** The encoding XML documents take unless they say otherwise (UTF-8). */
    public static TextCodec forXml() {
        return getDefault();
    }

    /**
     * The encoding of an XML document's bytes: a UTF-16 or UTF-8 byte order mark, else the
     * encoding its declaration names, else this codec.
     */
    public TextCodec detectEncoding(byte[] data) {
        if (data != null && data.length >= 2) {
            if ((data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
                return new TextCodec(1200, "UTF-16LE", "utf-16");
            }
            if ((data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
                return new TextCodec(1201, "UTF-16BE", "unicodeFFFE");
            }
            String head = new String(data, 0, Math.min(data.length, 200), java.nio.charset.StandardCharsets.ISO_8859_1);
            int at = head.startsWith("<?xml") ? head.indexOf("encoding=") : -1;
            if (at > 0 && at + 10 < head.length()) {
                char quote = head.charAt(at + 9);
                int end = head.indexOf(quote, at + 10);
                if (end > 0) {
                    String name = head.substring(at + 10, end);
                    try {
                        return new TextCodec(codePage, Charset.forName(name).name(), name.toLowerCase());
                    } catch (RuntimeException e) {
                        return this;
                    }
                }
            }
        }
        return this;
    }

    /** The first known encoding of a code page number; unknown numbers throw. */
    public static TextCodec forCodePage(int codePage) {
        for (CodePage page : CodePage.values()) {
            if (page.codePage == codePage) {
                return new TextCodec(codePage, page.webName, page.bodyName);
            }
        }
        throw new IllegalArgumentException("Unknown code page: " + codePage);
    }

    public byte[] encode(String text) {
        return text.getBytes(this.charset);
    }

    public byte[] getBytes(String text) {
        return encode(text);
    }

    public byte[] encode(char[] chars) {
        return encode(new String(chars));
    }

    /** The number of bytes the text takes in this code page. */
    public int length(String text) {
        return encode(text).length;
    }

    public String decode(byte[] data, int offset, int length) {
        return new String(data, offset, length, this.charset);
    }

    public String decode(byte[] data) {
        return decode(data, 0, data.length);
    }

    public String decodeBytes(byte[] data) {
        return decode(data);
    }

    /** Encodes count characters of text from offset into buf at off; returns the bytes written. */
    public int encode(String text, int offset, int count, byte[] buf, int off) {
        byte[] bytes = encode(text.substring(offset, offset + count));
        System.arraycopy(bytes, 0, buf, off, bytes.length);
        return bytes.length;
    }

    public int encode(char[] chars, int offset, int count, byte[] buf, int off) {
        return encode(new String(chars, offset, count), 0, count, buf, off);
    }

    public byte[] encodeChars(char[] chars, int offset, int count) {
        return encode(new String(chars, offset, count));
    }

    /** The bytes written before the text to mark the encoding; none by default. */
    public byte[] getPreamble() {
        return new byte[0];
    }

    /** True when other is the same encoding, by code page. */
    public boolean isEquivalent(TextCodec other) {
        return other != null && other.codePage == this.codePage;
    }
}
