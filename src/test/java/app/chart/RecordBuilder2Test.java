package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.ByteReader;
import java.util.HashMap;
import org.junit.Test;

public class RecordBuilder2Test {

    /** The 25-byte row header: index, mapped style, height, option flags, column span. */
    @Test
    public void writesTheRowHeaderFromTheStoredRow() {
        BlockedIntList table = new BlockedIntList(10, 1048576, 10, 32, new DataFormatTable(), null);
        CacheEntry record = new CacheEntry();
        record.reset(5);
        record.height = 300;
        record.xfIndex = 20;
        // outline level 2, collapsed, zero height, custom height, own format
        record.options = (byte) (2 | CacheEntry.COLLAPSED | CacheEntry.ZERO_HEIGHT | CacheEntry.CUSTOM_HEIGHT
                | CacheEntry.OWN_FORMAT);
        FrameView row = table.getCursor(table.insertValue(0, record, 15));

        HashMap<Integer, Integer> styles = new HashMap<>();
        styles.put(20, 7);
        styles.put(15, 0);
        RecordBuilder2 header = new RecordBuilder2();
        header.fillRecord(row, 1, 4, styles);

        assertEquals(25, header.data.length);
        assertEquals(5, ByteReader.readInt(header.data, 0));
        assertEquals(7, ByteReader.readInt(header.data, 4));
        assertEquals(300, ByteReader.readShort(header.data, 8));
        assertEquals(2 | 8 | 16 | 32 | 64, header.data[11]);
        assertEquals(1, ByteReader.readInt(header.data, 13));
        assertEquals(1, ByteReader.readInt(header.data, 17));
        assertEquals(4, ByteReader.readInt(header.data, 21));
    }
}
