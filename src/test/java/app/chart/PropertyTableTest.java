package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.ByteReader;
import org.junit.Test;

public class PropertyTableTest {

    /** Typed drawing properties and the binary table written from them (header, sorted entries, complex data). */
    @Test
    public void storesTypedPropertiesAndWritesTheTable() {
        PropertyTable table = new PropertyTable(null);
        table.setFloat(4, 90.5f);
        assertEquals(90.5f, table.getFloat(4, 0f), 0f);
        table.setBooleanFlag(191, 3, false);
        table.setBooleanFlag(191, 1, true);
        assertFalse(table.getBooleanFlag(191, 3, true));
        assertTrue(table.getBooleanFlag(191, 1, false));
        assertTrue(table.getBooleanFlag(191, 2, true));
        table.setProperty(0x8000 | 896, 2, "ab");
        table.setProperty(128, 0, 7);
        assertEquals(7, table.getIntProperty(128, 0));

        byte[] out = new byte[64];
        int written = table.writeProperties(null, out, 0, false);
        assertEquals(8 + 4 * 6 + 6, written);
        assertEquals(4 << 4 | 3, out[0] & 0xFF);
        assertEquals(11, out[2]);
        assertEquals(-16, out[3]);
        assertEquals(4 * 6 + 6, ByteReader.readInt(out, 4));
        // Entries follow by property number: 4, 128, 191, 896.
        assertEquals(4, out[8] & 0xFF);
        assertEquals(PropertyTable.toFixedPoint(90.5f), ByteReader.readInt(out, 10));
        assertEquals(128, out[14] & 0xFF);
        assertEquals(7, ByteReader.readInt(out, 16));
        assertEquals(6, ByteReader.readInt(out, 8 + 3 * 6 + 2));
        assertEquals('a', out[8 + 24]);
        assertEquals('b', out[8 + 26]);
    }
}
