package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HyperlinkRecordTest {

    /** The hyperlink record (494) in the order the sheet reader reads it: area, rel id, location, tooltip, text. */
    @Test
    public void hyperlinkRecordInTheReadersOrder() {
        Hyperlink link = new Hyperlink(null, RangeBounds2.of(2, 1, 2, 1));
        link.address = "Sheet2!A1";
        link.text = "Go";
        link.setTooltip("Next sheet");
        HyperlinkEntry entry = new HyperlinkEntry();
        entry.ref = link;
        entry.mode = 2;
        NameRecordEncoder record = new NameRecordEncoder();
        record.encodeRecord(entry);

        RangeBounds2 area = CryptoHelper.readBounds(record.data, 0);
        assertEquals(2, area.firstRow);
        assertEquals(1, area.firstColumn);
        int[] position = {16};
        assertEquals(null, CryptoHelper.readStringAt(record.data, position));
        assertEquals("Sheet2!A1", CryptoHelper.readStringAt(record.data, position));
        assertEquals("Next sheet", CryptoHelper.readStringAt(record.data, position));
        assertEquals("Go", CryptoHelper.readStringAt(record.data, position));
        assertEquals(record.data.length, position[0]);
    }
}
