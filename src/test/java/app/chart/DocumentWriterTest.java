package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

/** The query table settings part (DocumentWriter), read back by RecordReader2. */
public class DocumentWriterTest {

    @Test
    public void queryTableSettingsReadBack() {
        Workbook3 document = new Workbook3();
        Sheet sheet = new Sheet(document.getBook(), "Data");
        SheetObject written = new SheetObject(null);
        written.label = "Query1";
        written.sortKey = 70000;
        Node field = new Node();
        field.index = 2;
        field.parentIndex = 1;
        field.flags = 0x20001;
        field.label = "Name";
        written.getPrimaryFont().add(field);
        DocumentWriter writer = new DocumentWriter(written);
        writer.target = new BufferedByteStream();
        writer.writeContent();

        SheetContext context = new SheetContext();
        context.sheet = sheet;
        new RecordReader2(new ParseContext2(document, document, new ReaderIndexMaps()), null)
                .readRecords(context, new RecordStream(new BufferedByteStream(writer.target.toByteArray())));
        SheetObject read = sheet.getQueryTables().get(0);
        assertEquals("Query1", read.label);
        assertEquals(written.flags, read.flags);
        assertEquals(16, read.width);
        assertEquals(-1, read.index);
        assertEquals(70000, read.sortKey);
        Node readField = read.getPrimaryFont().getItem(0);
        assertEquals(0x20001 | 0x10, readField.flags);
        assertEquals(2, readField.index);
        assertEquals(1, readField.parentIndex);
        assertEquals("Name", readField.label);
    }
}
