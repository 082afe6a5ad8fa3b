package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

public class CacheEntryRecordTest {

    private static CacheEntry2 entry(String label) {
        CacheEntry2 entry = new CacheEntry2();
        entry.size = 0x01020304;
        entry.data = new byte[16];
        for (int i = 0; i < 16; i++)
            entry.data[i] = (byte) (i + 1);
        entry.key = new CalendarDate(2020, 1, 1);
        entry.label = label;
        return entry;
    }

    @Test
    public void writesSizeDataStampAndLabel() {
        CacheEntryRecord record = new CacheEntryRecord(entry("ab"));
        assertEquals(400, record.recordType);
        assertEquals(36, record.data.length);
        ByteBuffer buf = ByteBuffer.wrap(record.data).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0x01020304, buf.getInt(0));
        byte[] copied = new byte[16];
        System.arraycopy(record.data, 4, copied, 0, 16);
        assertArrayEquals(entry("").data, copied);
        // the date as the design list's reader (FrameDecoder) takes it
        CalendarDate key = HeaderParser.readShortHeader(record.data, 20);
        assertEquals(2020, key.getYear());
        assertEquals(1, key.getMonth());
        assertEquals(1, key.getDay());
        assertEquals(2, buf.getInt(28));
        assertEquals('a', buf.getChar(32));
        assertEquals('b', buf.getChar(34));
    }

    @Test
    public void noLabelLeavesTheCountMinusOne() {
        CacheEntryRecord record = new CacheEntryRecord(entry(null));
        assertEquals(32, record.data.length);
        assertEquals(-1, ByteBuffer.wrap(record.data).order(ByteOrder.LITTLE_ENDIAN).getInt(28));
    }
}
