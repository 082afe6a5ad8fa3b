package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A sheet's entry in the workbook part (156), read back with the part readers' string codec. */
public class SheetEntryRecordTest {

    @Test
    public void entryCarriesVisibilityTabIdRelationshipAndName() {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "Data");
        SheetPart part = new SheetPart(sheet);
        part.partId = "rId3";
        NameRecord4 record = new NameRecord4();
        record.encode(part, 5);
        assertEquals(0, record.data[0]);
        assertEquals(5, record.data[4]);
        int[] pos = {8};
        assertEquals("rId3", CryptoHelper.readStringAt(record.data, pos));
        assertEquals("Data", CryptoHelper.readStringAt(record.data, pos));
        assertEquals(record.data.length, pos[0]);

        sheet.setVisibility((byte) 1);
        record.encode(part, 5);
        assertEquals(1, record.data[0]);
        sheet.setVisibility((byte) 2);
        record.encode(part, 5);
        assertEquals(2, record.data[0]);
    }
}
