package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The extern name properties record (586) and the radar group record (4158). */
public class ExternNameAndRadarRecordsTest {

    @Test
    public void externNamePropertiesCarryFlagsAndTheOtherBooksSheet() {
        ChartData3 book = new ChartData3();
        ExternName name = new ExternName(book);
        name.setFlags(0x1);
        name.setSheetNumber(3);
        book.setKind(0);
        FormatBlock block = new FormatBlock(book, name);
        assertEquals(586, block.recordType);
        assertEquals(1, block.data[0]);
        assertEquals(3, block.data[2]);
        assertEquals(0, block.data[6]);

        // A link of another kind (DDE/OLE) marks byte 6 and carries no sheet.
        book.setKind(4);
        block = new FormatBlock(book, name);
        assertEquals(0, block.data[2]);
        assertEquals(1, block.data[6]);
    }

    @Test
    public void radarGroupRecordShowsAxisLabels() {
        ChartPart group = new ChartPart(new ChartGroupList(null));
        FlagRecord2 record = new FlagRecord2(group);
        assertEquals(4158, record.getRecordType());
        assertEquals(1, record.data[0]);
        assertEquals(18, record.data[2]);
        assertEquals(4, record.getLength());
    }
}
