package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Record strings: count, flag byte, then one- or two-byte chars. */
public class StringCodecTest {

    @Test
    public void writesAndReadsBackBothForms() {
        byte[] buf = new byte[32];
        assertEquals(6, StringCodec.writeString(buf, 0, "abc"));
        assertArrayEquals(new byte[] {3, 0, 0, 'a', 'b', 'c'}, java.util.Arrays.copyOf(buf, 6));
        assertEquals("abc", StringCodec.readString(buf, 0));

        String wide = "\u00e9\u4e2d";
        assertEquals(7, StringCodec.writeString(buf, 10, wide));
        assertEquals(1, buf[12]);
        assertEquals(wide, StringCodec.readString(buf, 10));
        assertEquals(4, StringCodec.sizeOf("abc"));
        assertEquals(5, StringCodec.sizeOf(wide));
    }

    @Test
    public void cursorsMovePastWhatIsRead() {
        byte[] buf = new byte[32];
        int[] at = {0};
        StringCodec.writeCountedString(buf, at, "hi");
        StringCodec.writeCountedString(buf, at, null);
        assertEquals(7, at[0]);
        assertEquals((byte) 0xFF, buf[5]);

        int[] read = {0};
        assertEquals("hi", StringCodec.readStringAt(buf, read));
        assertEquals(5, read[0]);

        byte[] empty = new byte[4];
        int[] zero = {0};
        assertNull(StringCodec.readStringAt(empty, zero));
        assertEquals(3, zero[0]);

        byte[] fixed = {1, 'x', 0, 'y', 0};
        int[] f = {0};
        assertEquals("xy", StringCodec.readFixedString(fixed, f, 2));
        assertEquals(5, f[0]);
    }

    @Test
    public void emptyStringsWriteAZeroCountAndFlag() {
        byte[] buf = {9, 9, 9, 9};
        assertEquals(3, StringCodec.writeString(buf, 0, ""));
        assertArrayEquals(new byte[] {0, 0, 0, 9}, buf);
        assertEquals(1, StringCodec.writeFlaggedString(buf, 0, null));
        assertNull(StringCodec.encodeString(""));
    }
}
