package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import org.junit.Test;

/** The binary field codec: counted UTF-16 strings, 16-byte areas and packed dates. */
public class CryptoHelperTest {

    @Test
    public void stringsAndAreasRoundTrip() {
        byte[] data = new byte[4 + 6 + 4 + 4];
        int end = CryptoHelper.writeString(data, 0, "Sum");
        end = CryptoHelper.writeString(data, end, null);
        end = CryptoHelper.writeString(data, end, "");
        assertEquals(data.length, end);

        int[] cursor = {0};
        assertEquals("Sum", CryptoHelper.readStringAt(data, cursor));
        assertEquals(10, cursor[0]);
        assertNull(CryptoHelper.readStringAt(data, cursor));
        assertEquals(14, cursor[0]);
        assertEquals("", CryptoHelper.readStringAt(data, cursor));
        assertEquals("Sum", CryptoHelper.readLongString(data, 0));

        ArrayList<RangeBounds2> areas = new ArrayList<>();
        areas.add(RangeBounds2.of(1, 2, 3, 4));
        areas.add(RangeBounds2.of(10, 0, 20, 16383));
        byte[] list = new byte[4 + 32];
        CryptoHelper.writeBoundsList(areas, list, 0);
        ArrayList back = CryptoHelper.readBoundsList(list, 0);
        assertEquals(2, back.size());
        RangeBounds2 second = (RangeBounds2) back.get(1);
        assertEquals(10, second.firstRow);
        assertEquals(0, second.firstColumn);
        assertEquals(20, second.lastRow);
        assertEquals(16383, second.lastColumn);
        RangeBounds2 first = CryptoHelper.readBounds(list, 4);
        assertEquals(4, first.lastColumn);
    }

    @Test
    public void stringReadsRejectBadCounts() {
        // count 5 but only 2 characters follow
        byte[] shortData = {5, 0, 0, 0, 'a', 0, 'b', 0};
        assertNull(CryptoHelper.readLongString(shortData, 0));
        int[] cursor = {0};
        assertNull(CryptoHelper.readStringAt(shortData, cursor));
        // at the buffer end the cursor does not move
        cursor[0] = shortData.length;
        assertNull(CryptoHelper.readStringAt(shortData, cursor));
        assertEquals(shortData.length, cursor[0]);
        // only a complete read checks the count against the buffer
        assertNull(CryptoHelper.readStringChecked(shortData, 0, true));
        byte[] exact = {2, 0, 0, 0, 'a', 0, 'b', 0};
        assertEquals("ab", CryptoHelper.readStringChecked(exact, 0, true));
        assertEquals("ab", CryptoHelper.readStringChecked(exact, 0, false));
        // the short form has a 2-byte count; negative is null
        assertEquals("ab", CryptoHelper.readShortString(new byte[] {2, 0, 'a', 0, 'b', 0}, 0));
        assertNull(CryptoHelper.readShortString(new byte[] {-1, -1}, 0));
        assertNull(CryptoHelper.readLongString(new byte[] {-1, -1, -1, -1}, 0));
    }

    @Test
    public void areaListsEmptyAndTruncated() {
        byte[] empty = new byte[4];
        CryptoHelper.writeBoundsList(new ArrayList(), empty, 0);
        assertArrayEquals(new byte[] {-1, -1, -1, -1}, empty);
        assertEquals(0, CryptoHelper.readBoundsList(empty, 0).size());

        ArrayList<RangeBounds2> areas = new ArrayList<>();
        areas.add(RangeBounds2.of(1, 1, 2, 2));
        areas.add(RangeBounds2.of(3, 3, 4, 4));
        byte[] full = new byte[36];
        CryptoHelper.writeBoundsList(areas, full, 0);
        byte[] cut = java.util.Arrays.copyOf(full, 30);
        assertEquals(1, CryptoHelper.readBoundsList(cut, 0).size());
    }

    @Test
    public void datesWithAndWithoutTime() {
        // year 2024, month 5, then day 0: the first of the month
        CalendarDate monthOnly = CryptoHelper.readDate(new byte[] {(byte) 0xE8, 7, 5, 0, 0, 0, 0, 0}, 0);
        assertEquals(2024, monthOnly.getYear());
        assertEquals(5, monthOnly.getMonth());
        assertEquals(1, monthOnly.getDay());
        CalendarDate full = CryptoHelper.readDate(new byte[] {(byte) 0xE8, 7, 5, 0, 17, 13, 45, 30}, 0);
        assertEquals(17, full.getDay());
        assertEquals(13, full.getHour());
        assertEquals(45, full.getMinute());
        assertEquals(30, full.getSecond());
    }
}
