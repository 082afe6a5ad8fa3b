package app.chart;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Metafile pictures (EMF, WMF, PICT) as the picture store keeps them: deflated, a WMF without its
 * placeable header and a PICT without its 512-byte file header.
 */
final class MetafileData {

    private MetafileData() {
    }

    /** The bytes deflated. */
    static byte[] pack(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * The metafile file back from the stored bytes: inflated to length bytes (bytes that are not
     * deflated are taken as they are), then a WMF gets a placeable header whose bounds are width x
     * height at dpi units per inch, and a PICT a zeroed 512-byte header.
     */
    static byte[] unpack(boolean wmf, boolean pict, int width, int height, int dpi, byte[] raw, int length) {
        byte[] data = inflate(raw, length);
        if (wmf) {
            byte[] header = new byte[22];
            RecordBase2.putShort(header, 0, 0xCDD7);
            RecordBase2.putShort(header, 2, 0x9AC6);
            RecordBase2.putShort(header, 10, width);
            RecordBase2.putShort(header, 12, height);
            RecordBase2.putShort(header, 14, dpi);
            int checksum = 0;
            for (int i = 0; i < 20; i += 2) {
                checksum ^= (header[i] & 0xFF) | ((header[i + 1] & 0xFF) << 8);
            }
            RecordBase2.putShort(header, 20, checksum);
            return concat(header, data);
        }
        if (pict) {
            return concat(new byte[512], data);
        }
        return data;
    }

    private static byte[] inflate(byte[] raw, int length) {
        Inflater inflater = new Inflater();
        inflater.setInput(raw);
        byte[] out = new byte[Math.max(length, 0)];
        try {
            int n = 0;
            while (n < out.length && !inflater.finished()) {
                int count = inflater.inflate(out, n, out.length - n);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                n += count;
            }
            if (n == 0 && out.length > 0) {
                return raw;
            }
            return n == out.length ? out : java.util.Arrays.copyOf(out, n);
        } catch (DataFormatException e) {
            return raw;
        } finally {
            inflater.end();
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
