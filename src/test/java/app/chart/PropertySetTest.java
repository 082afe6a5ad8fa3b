package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import app.chart.common.util.Guid;
import app.chart.common.util.io.BufferedByteStream;

public class PropertySetTest {
    private static final String SUMMARY = "f29f85e0-4ff9-1068-ab91-08002b27b3d9";

    private static void le(ByteArrayOutputStream out, long value, int size) {
        for (int i = 0; i < size; i++) {
            out.write((int) (value >>> (8 * i)));
        }
    }

    /** A property-set stream with one section holding the code page 1252. */
    private static byte[] stream(int formatVersion) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        le(out, 0xFFFE, 2);
        le(out, formatVersion, 2);
        le(out, 0x00020105, 4);
        out.writeBytes(new byte[16]);
        le(out, 1, 4);
        out.writeBytes(new Guid(SUMMARY).getId());
        le(out, 48, 4);
        le(out, 24, 4);
        le(out, 1, 4);
        le(out, 1, 4);
        le(out, 16, 4);
        le(out, 2, 4);
        le(out, 1252, 4);
        return out.toByteArray();
    }

    @Test
    public void readsAndWritesASummaryStream() {
        byte[] data = stream(0);
        PropertySet set = new PropertySet(new BufferedByteStream(data));
        assertEquals(1, set.getEntries().size());
        PropertyEntry section = set.getEntries().getToken(0);
        assertEquals(SUMMARY, section.getKey().toString());
        assertEquals(24, section.getBytes().length);

        BufferedByteStream out = new BufferedByteStream();
        set.write(out);
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void rejectsOtherFormatVersions() {
        try {
            new PropertySet(new BufferedByteStream(stream(1)));
            fail();
        } catch (UnsupportedOperationException expected) {
            assertEquals("Cannot read property set in this format.", expected.getMessage());
        }
    }
}
