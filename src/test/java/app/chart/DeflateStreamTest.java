package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Adler32;
import java.util.zip.Inflater;
import org.junit.Test;

public class DeflateStreamTest {

    private static final byte[] TEXT = "a zlib stream, a zlib stream, a zlib stream again".repeat(40)
            .getBytes(StandardCharsets.US_ASCII);

    @Test
    public void compressesToAZlibStreamAndReadsItBack() throws Exception {
        DeflateStream out = new DeflateStream();
        assertEquals(0, out.beginInflate(6, false));
        out.inputBuf = TEXT;
        out.inputLeft = TEXT.length;
        // a small output buffer makes the pending data come out over several calls
        byte[] packed = new byte[0];
        int result = 0;
        while (result != 1) {
            out.output = new byte[64];
            out.outputPos = 0;
            out.outputLeft = 64;
            result = out.finishInflate(4);
            packed = concat(packed, Arrays.copyOf(out.output, out.outputPos));
        }
        assertEquals(0, out.finishInflate());
        Adler32 adler = new Adler32();
        adler.update(TEXT);
        assertEquals(adler.getValue(), out.checksum);
        assertEquals(TEXT.length, out.totalIn);

        Inflater check = new Inflater();
        check.setInput(packed);
        byte[] plain = new byte[TEXT.length];
        assertEquals(TEXT.length, check.inflate(plain));
        assertArrayEquals(TEXT, plain);

        DeflateStream in = new DeflateStream();
        assertEquals(0, in.beginDeflate(false));
        in.inputBuf = packed;
        in.inputLeft = packed.length;
        in.output = new byte[TEXT.length];
        in.outputLeft = TEXT.length;
        assertEquals(1, in.finishDeflate(0));
        assertArrayEquals(TEXT, in.output);
        assertEquals(0, in.finishDeflate());
        assertEquals(-2, in.finishDeflate());

        DeflateStream bad = new DeflateStream();
        bad.beginDeflate(false);
        bad.inputBuf = new byte[] {1, 2, 3, 4};
        bad.inputLeft = 4;
        bad.output = new byte[8];
        bad.outputLeft = 8;
        assertEquals(-3, bad.finishDeflate(0));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
