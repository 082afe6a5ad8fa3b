package c.b.a.ac.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Prepares a package entry for a block cipher and back: the content is deflated (raw, no zlib
 * header) and padded to a multiple of 16 bytes, the last byte giving the number of pad bytes.
 */
public final class Padding {
    private static final int BLOCK = 16;

    private Padding() {
    }

    public static byte[] pad(byte[] data) {
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 32);
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        int padLength = BLOCK - out.size() % BLOCK;
        for (int i = 1; i < padLength; i++) {
            out.write(0);
        }
        out.write(padLength);
        return out.toByteArray();
    }

    /**
     * Inflates the deflated content; anything after the end of the deflate stream (the padding)
     * is ignored.
     */
    public static byte[] unpad(byte[] data) {
        Inflater inflater = new Inflater(true);
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 32);
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IllegalArgumentException("Invalid deflated content", e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
