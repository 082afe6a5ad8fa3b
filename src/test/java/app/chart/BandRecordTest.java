package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The 8-byte colour as the record readers take it: type << 1, index, tint * 32767, R, G, B, A. */
public class BandRecordTest {

    @Test
    public void rgbColourInLegacyRecord() {
        BandRecord legacy = new BandRecord(new Band(false, 2, 0x123456), null, true);
        assertEquals(1055, legacy.recordType);
        assertArrayEquals(new byte[] {0, 0, 0, 0, 4, 0, 0, 0, 0x12, 0x34, 0x56, (byte) 0xFF}, legacy.data);
    }

    @Test
    public void themeColourKeepsItsTint() {
        Band theme = new Band(false, 4, 5);
        theme.setTint(-0.25);
        BandRecord record = new BandRecord(theme, null, false);
        assertEquals(564, record.recordType);
        assertEquals(6, record.data[0]);
        assertEquals(5, record.data[1]);
        short tint = (short) ((record.data[2] & 0xFF) | (record.data[3] << 8));
        assertEquals(-0.25, tint / 32767.0, 1e-4);
    }

    @Test
    public void paletteAndAutomaticColours() {
        assertArrayEquals(new byte[] {2, 10, 0, 0, 0, 0, 0, 0},
                new BandRecord(new Band(false, 3, 10), null, false).data);
        assertArrayEquals(new byte[8], new BandRecord(new Band(true), null, false).data);
    }
}
