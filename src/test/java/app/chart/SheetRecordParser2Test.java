package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** A pivot table definition part read into a new pivot table of the sheet (SheetRecordParser2). */
public class SheetRecordParser2Test {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void record(int id, byte[] body) {
        RecordParserTest.record(out, id, body);
    }

    /** The table's name, group count and location, and a cache field's pivot area with its reference. */
    @Test
    public void readsTheDefinitionIntoANewTable() {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        Sheet sheet = new Sheet(book, "Data");
        book.sheets.add(sheet);

        // 280: three flag words (0xC0 in the third: no row id and no caption follow), the group
        // count at 28 and the name at 32.
        byte[] name = "Pivot1".getBytes(StandardCharsets.UTF_16LE);
        byte[] view = RecordParserTest.bytes(36 + name.length, 8, 0xC0, 28, 2, 32, 6);
        System.arraycopy(name, 0, view, 36, name.length);
        record(280, view);
        record(314, RecordParserTest.bytes(28, 0, 2, 4, 10, 8, 1, 12, 4, 16, 3, 20, 4, 24, 2));
        // 303: a cache field's record and its pivot area (247 head, 251 reference, 382 item, 248).
        byte[] field = new byte[6];
        field[0] = 1;
        record(303, field);
        byte[] head = RecordParserTest.bytes(8, 4, 0x100);
        head[0] = 6;
        head[4] = 1;
        record(247, head);
        byte[] reference = RecordParserTest.bytes(11, 0, 3);
        reference[10] = 1;
        record(251, reference);
        record(382, RecordParserTest.bytes(4, 0, 5));
        record(248, new byte[0]);
        record(315, new byte[0]);

        SheetContext context = new SheetContext();
        context.sheet = sheet;
        new SheetRecordParser2(new ParseContext2(document, document, new ReaderIndexMaps()))
                .parseSheet(context, new RecordStream(new BufferedByteStream(out.toByteArray())));

        PivotTable table = sheet.getReports().get(0);
        assertEquals("Pivot1", table.getName());
        assertEquals(2, table.groupCount);
        assertEquals(2, table.firstRow);
        assertEquals(10, table.lastRow);
        assertEquals(1, table.firstColumn);
        assertEquals(4, table.lastColumn);
        assertEquals(4, table.bodyRow);
        assertEquals(2, table.bodyColumn);

        CodingUnit area = table.cacheFields.get(0).tracker;
        assertEquals(1, area.getAxis());
        assertEquals(6, area.getAreaType());
        assertTrue(area.dataOnly);
        GroupEntry cell = (GroupEntry) area.cells.get(0);
        assertEquals(3, cell.getIndex());
        assertEquals(5, cell.indices.get(0));
    }
}
