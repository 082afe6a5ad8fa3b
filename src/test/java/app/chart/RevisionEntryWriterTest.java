package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RevisionEntryWriterTest {

    /**
     * A revision section (record 411) is laid out where HeaderParser.readSection reads
     * it: the guid at 14, version, length and offset at 38-47, the title at 48, then the
     * description, the widths and the heights (count and 4 bytes each).
     */
    @Test
    public void sectionRecordLaysOutTheFieldsTheReaderTakes() {
        ContextHolder holder = new ContextHolder(new RevisionList(new Workbook3()));
        ExportOptions options = holder.spanTable;
        options.data = new byte[16];
        options.data[0] = 9;
        options.owner = new CalendarDate(2024, 5, 17);
        options.version = 3;
        options.length = 100;
        options.offset = 60;
        options.title = "Admin";
        options.description = "";
        options.widths = new int[] {1, 2};
        options.heights = new int[] {300, 400};

        EntryBlob record = new EntryBlob(holder);
        byte[] data = record.data;
        assertEquals(411, record.recordType);
        assertEquals(9, data[14]);
        CalendarDate owner = HeaderParser.readShortHeader(data, 30);
        assertEquals(2024, owner.getYear());
        assertEquals(5, owner.getMonth());
        assertEquals(17, owner.getDay());
        assertEquals(3, app.chart.common.util.ByteReader.readShort(data, 38));
        assertEquals(100, app.chart.common.util.ByteReader.readInt(data, 40));
        assertEquals(60, app.chart.common.util.ByteReader.readInt(data, 44));
        assertEquals("Admin", CryptoHelper.readLongString(data, 48));
        int offset = 48 + 4 + 10;
        assertEquals("", CryptoHelper.readLongString(data, offset));
        offset += 4;
        assertEquals(2, app.chart.common.util.ByteReader.readInt(data, offset));
        offset += 4;
        assertEquals(1, app.chart.common.util.ByteReader.readWord(data, offset));
        assertEquals(2, app.chart.common.util.ByteReader.readWord(data, offset + 2));
        offset += 4;
        assertEquals(2, app.chart.common.util.ByteReader.readInt(data, offset));
        assertEquals(300, app.chart.common.util.ByteReader.readInt(data, offset + 4));
        assertEquals(400, app.chart.common.util.ByteReader.readInt(data, offset + 8));
        assertEquals(offset + 12, data.length);
    }
}
