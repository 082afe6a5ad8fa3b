package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

public class QueryTablePartTest {

    /** Writes the table with PictureRecordWriter and reads the part back into a new document. */
    private static PageBreakSet roundTrip(PageBreakSet table) {
        PictureRecordWriter writer = new PictureRecordWriter(table);
        writer.out = writer.target = new BufferedByteStream();
        writer.writeContent();
        Workbook3 read = new Workbook3();
        new AtomParser(new ParseContext2(read, read, null))
                .parseStream(new ByteReader(writer.out.toByteArray()), "queryTable1");
        assertEquals(1, read.getPageBreaks().getCount());
        return read.getPageBreaks().get(0);
    }

    @Test
    public void queryTablePartReadsBackWhatTheWriterWrote() {
        Workbook3 doc = new Workbook3();
        PageBreakSet table = new PageBreakSet(doc.getPageBreaks());
        table.firstLabel = "Orders";
        table.secondLabel = "Sheet1";
        table.dataValue = 3000000000L;
        table.mode = 1;
        table.setLayout(2);
        table.flagged = true;
        ResourceEntryRecord field = new ResourceEntryRecord(table.getResources());
        field.setId(7);
        field.setName("Amount");
        table.getResources().add(field);
        FieldEntry entry = new FieldEntry(table.getEntries());
        entry.index = 4;
        entry.secondary = true;
        table.getEntries().addElement(entry);

        PageBreakSet read = roundTrip(table);

        assertEquals("queryTable1", read.getName());
        assertEquals("Orders", read.firstLabel);
        assertEquals("Sheet1", read.secondLabel);
        assertFalse(read.hasHeader);
        assertEquals(1, read.kind);
        assertEquals(3000000000L, read.dataValue);
        assertEquals(1, read.mode);
        assertEquals(2, read.getLayout());
        assertTrue(read.flagged);
        assertEquals(1, read.getResources().getCount());
        assertEquals(7, read.getResources().get(0).getId());
        assertEquals("Amount", read.getResources().get(0).getName());
        assertEquals(1, read.getEntries().getCount());
        assertEquals(4, read.getEntries().get(0).index);
        assertFalse(read.getEntries().get(0).primary);
        assertTrue(read.getEntries().get(0).secondary);
    }

    /** A table with the extended header writes 2077 instead of 1100; raw extra records survive. */
    @Test
    public void extendedHeaderAndExtraRecords() {
        Workbook3 doc = new Workbook3();
        PageBreakSet table = new PageBreakSet(doc.getPageBreaks());
        table.hasHeader = true;
        table.headerStart = 5;
        table.headerEnd = 9;
        table.mode = 0;
        RecordBase extra = new RecordBase(2105);
        extra.data = new byte[] {1, 2, 3};
        table.extraRecords = new java.util.ArrayList();
        table.extraRecords.add(extra);

        PageBreakSet read = roundTrip(table);

        assertTrue(read.hasHeader);
        assertEquals(5, read.headerStart);
        assertEquals(9, read.headerEnd);
        assertEquals(0, read.mode);
        assertFalse(read.flagged);
        assertEquals(1, read.extraRecords.size());
        assertEquals(3, ((RecordBase) read.extraRecords.get(0)).data[2]);
    }
}
