package app.chart;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class FrameRewriterTest {

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void widensCellReferencesToFourByteRows() {
        // reference token 0x24: row 5, column 3 with both relative flags
        byte[] out = FrameRewriter.rewriteFrames(bytes(0x24, 5, 0, 3, 0xC0), 0, 0, 0, false, null);
        assertArrayEquals(bytes(0x24, 5, 0, 0, 0, 3, 0xC0), out);
    }

    @Test
    public void lengthPrefixedInputGetsSizeFieldsAroundTheTokens() {
        byte[] out = FrameRewriter.rewriteFrames(bytes(5, 0, 0x24, 5, 0, 3, 0xC0), -1, 0, 0, false, null);
        assertArrayEquals(bytes(7, 0, 0, 0, 0x24, 5, 0, 0, 0, 3, 0xC0, 0, 0, 0, 0), out);
    }

    @Test
    public void stringTokensComeOutTwoBytesACharacter() {
        // compressed "AB" is widened; an empty string keeps opcode, count and a zero flag
        assertArrayEquals(bytes(0x17, 2, 0, 'A', 0, 'B', 0),
                FrameRewriter.rewriteFrames(bytes(0x17, 2, 0, 'A', 'B'), 0, 0, 0, false, null));
        assertArrayEquals(bytes(0x17, 0, 0),
                FrameRewriter.rewriteFrames(bytes(0x17, 0, 1), 0, 0, 0, false, null));
        // an uncompressed string is copied with its flag reset to 0
        assertArrayEquals(bytes(0x17, 1, 0, 'C', 0),
                FrameRewriter.rewriteFrames(bytes(0x17, 1, 1, 'C', 0), 0, 0, 0, false, null));
    }
}
