package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

/** An allow-edit range written as the legacy feature record (RecordWriter4) and read by Session. */
public class AllowEditRangeRecordTest {

    @Test
    public void rangeTitleAreasAndPasswordReadBack() throws Exception {
        ProtectedRange range = new ProtectedRange(new java.util.ArrayList<>());
        range.setTitle("Budget");
        range.setPassword(0xCE4B);
        range.addRange(RangeBounds2.of(1, 2, 5, 3));
        range.addRange(RangeBounds2.of(10, 0, 12, 0));
        RecordWriter4 record = new RecordWriter4();
        record.writeRecord(range);

        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(),
                new BufferedByteStream(SessionTest.book(record.toBytes())));
        Sheet sheet = document.getBook().get(0);
        assertEquals(1, sheet.getProtectedRanges().size());
        ProtectedRange read = sheet.getProtectedRanges().get(0);
        assertEquals("Budget", read.getTitle());
        assertEquals(0xCE4B, read.getPassword() & 0xFFFF);
        assertEquals(2, read.areas.size());
        RangeBounds2 second = (RangeBounds2) read.areas.get(1);
        assertEquals(10, second.firstRow);
        assertEquals(12, second.lastRow);
    }
}
