package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SheetPropertiesRecordTest {

    /** The sheet properties record (147): outline summary flags, fit to page, outline symbols, code name. */
    @Test
    public void sheetPropertiesRecordCarriesTheSheetOptions() {
        Sheet sheet = new Sheet(new Workbook3().getBook(), "S1");
        sheet.summaryRight = false;
        sheet.setShowOutlineSymbols(true);
        sheet.getPageSetup().setFitToPage(true);
        sheet.codeName = "Sheet1";
        HeaderRecord4 record = new HeaderRecord4();
        record.writeHeader(sheet);

        byte[] body = record.data;
        assertEquals(0x40, body[0] & 0xC0);
        assertEquals(1 | 4, body[1]);
        assertEquals(-1, app.chart.common.util.ByteReader.readInt(body, 11));
        assertEquals("Sheet1", CryptoHelper.readLongString(body, 19));
    }
}
