package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

public class ContentsListTest {

    @Test
    public void contentsListReadsBackWhatTheWriterWrote() {
        Workbook3 doc = new Workbook3();
        Sheet sheet = new Sheet(doc.getBook(), "S1");
        Worksheet3 entry = new Worksheet3(sheet.getObjectList());
        sheet.getObjectList().add(entry);
        entry.setRow(4);
        entry.columnCount = 2;
        entry.column = 3;
        entry.setSheetName("Contents");
        entry.setHeaderText("Chapter");
        entry.setLabel("Index");
        entry.setLocked(true);

        ItemListWriter writer = new ItemListWriter(sheet.getObjectList());
        writer.target = new BufferedByteStream();
        writer.writeContent();

        Sheet target = new Sheet(doc.getBook(), "S2");
        SheetContext context = new SheetContext();
        context.sheet = target;
        RecordStream stream = new RecordStream(new BufferedByteStream(writer.target.toByteArray()));
        new ObjectRecordReader(new ParseContext2(doc, doc, null), context).parse(context, stream, "list", "{guid}");

        assertEquals(1, target.getObjectList().getCount());
        Worksheet3 read = target.getObjectList().get(0);
        assertEquals(4, read.getRow());
        assertEquals(2, read.columnCount);
        assertEquals(3, read.column);
        assertEquals(241300, read.columnWidth);
        assertEquals("Contents", read.sheetName);
        assertEquals("Chapter", read.getHeaderText());
        assertEquals("Index", read.getLabel());
        assertTrue(read.isLocked());
        assertTrue(read.isVisible());
        assertEquals("{guid}", read.guid);
        assertSame(read.pageSetup, context.pageSetups.get("Contents"));
    }
}
