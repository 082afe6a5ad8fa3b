package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

/** Records whose constructor or build method fills type and body from a model. */
public class OneRecordEncodersTest {

    @Test
    public void namePacketWritesVarintHeaderAndCountedName() {
        byte[] bytes = new NamePacket("Sum").toBytes();
        // type 551 in two 7-bit groups, body length 10, then count 3 and UTF-16LE "Sum"
        assertArrayEquals(new byte[] {(byte) 0xA7, 4, 10, 3, 0, 0, 0, 'S', 0, 'u', 0, 'm', 0}, bytes);
    }

    @Test
    public void headerFooterRecordOrdersSlotsAndFlags() {
        Spec spec = new Spec();
        spec.setFlags((byte) 3);
        spec.setOddHeader(1, "P");
        RecordBuilder record = new RecordBuilder();
        record.buildData(spec);
        assertEquals(479, record.recordType);
        // 26 fixed bytes plus "&CP"
        assertEquals(32, record.data.length);
        assertEquals(3, record.data[0]);
        // the odd header is the first slot, after the 2 flag bytes
        assertEquals("&CP", CryptoHelper.readLongString(record.data, 2));
        // the five empty slots are 0xFF markers
        byte[] rest = Arrays.copyOfRange(record.data, 12, 32);
        byte[] markers = new byte[20];
        Arrays.fill(markers, (byte) -1);
        assertArrayEquals(markers, rest);
    }

    @Test
    public void headerFooterRecordWithNoTextStaysZero() {
        Spec spec = new Spec();
        spec.setFlags((byte) 15);
        RecordBuilder record = new RecordBuilder();
        record.buildData(spec);
        assertArrayEquals(new byte[26], record.data);
    }

    @Test
    public void booleanValueRecordGrowsWithFlags() {
        CellValue plain = new CellValue();
        plain.value = Boolean.TRUE;
        FlagsRecord2 small = new FlagsRecord2(plain);
        assertEquals(22, small.recordType);
        assertArrayEquals(new byte[] {1}, small.data);

        CellValue flagged = new CellValue();
        flagged.value = Boolean.FALSE;
        flagged.primaryFlag = true;
        flagged.secondaryFlag = true;
        FlagsRecord2 large = new FlagsRecord2(flagged);
        assertEquals(29, large.recordType);
        assertArrayEquals(new byte[] {0, 3, 0, 0, 0, 0, 0}, large.data);
    }

    @Test
    public void panelRecordWritesEndsAndOptionBits() {
        PanelInfo panel = new PanelInfo();
        panel.title = "abc";
        panel.startRow = 2;
        panel.rowSpan = 5;
        panel.startCol = 1;
        panel.colSpan = 3;
        panel.hidden = true;
        panel.dockMode = 1;
        panel.layerMode = 7;
        ExtendedRecord2 record = new ExtendedRecord2(panel);
        assertEquals(397, record.recordType);
        assertEquals(56, record.data.length);
        assertEquals(7, record.data[4]);
        assertEquals(4, record.data[12]);
        assertEquals(100, record.data[40]);
        // hidden 1, dock mode 1 is 128, a custom layer mode is 1024
        assertEquals(1 | 128 | 1024, (record.data[42] & 0xFF) | (record.data[43] & 0xFF) << 8);
        assertEquals("abc", CryptoHelper.readLongString(record.data, 46));
    }

    @Test
    public void windowOptionsRecordCountsOnlyGrownLists() {
        FieldState state = new FieldState();
        state.dirtyA = true;
        state.dirtyB = true;
        for (int i = 0; i < 3; i++) {
            state.addData(i);
        }
        WindowOptionsRecord record = new WindowOptionsRecord(state);
        assertEquals(534, record.recordType);
        // a list still on its first 20 slots counts as 0
        assertArrayEquals(new byte[] {0, 0, 0, 0, 3, 0}, record.data);
        for (int i = 3; i < 21; i++) {
            state.addData(i);
        }
        assertArrayEquals(new byte[] {21, 0, 0, 0, 3, 0}, new WindowOptionsRecord(state).data);
        assertEquals(0, new WindowOptionsRecord(new FieldState()).data[0]);
    }

    @Test
    public void textDetailRecordLeavesFourBytesBeforeTheText() {
        ChartRecord detail = new ChartRecord();
        detail.text = "ab";
        StringRecord record = new StringRecord(detail);
        assertEquals(2116, record.recordType);
        assertArrayEquals(new byte[] {0, 0, 0, 0, 2, 0, 0, 0, 'a', 0, 'b', 0}, record.data);
    }
}
