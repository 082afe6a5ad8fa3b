package app.chart;

import static app.chart.common.util.ByteReader.readUShort;
import static app.chart.common.util.ByteReader.readInt;
import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

/** The legacy table feature record (2162) of a table, RecordWriter5. */
public class RecordWriter5Test {

    @Test
    public void writesTheTableRangeNameAndColumns() {
        Sheet sheet = new Sheet(new Workbook3().getBook(), "Sheet1");
        Table2 table = new Table2(new TableList(sheet), "Sales", 3);
        table.setFirstRow(1);
        table.setLastRow(4);
        table.setFirstColumn(2);
        table.setLastColumn(3);
        table.getColumns().add(new TextRunStyle(table.getColumns(), "Item", 0));
        TextRunStyle amount = new TextRunStyle(table.getColumns(), "Amount", 1);
        table.getColumns().add(amount);
        TableStyleElement mark = new TableStyleElement(sheet.getWorkbook());
        mark.setFillPattern(1);
        sheet.getWorkbook().addFormat(mark);
        amount.setStartIndex(mark);

        RecordWriter5 writer = new RecordWriter5();
        writer.initialize(0, table);
        BufferedByteStream out = new BufferedByteStream();
        writer.write(new RecordVisitor(out));
        byte[] b = out.toByteArray();

        assertEquals(2162, readUShort(b, 0));
        assertEquals(b.length - 4, readUShort(b, 2));
        byte[] body = java.util.Arrays.copyOfRange(b, 4, b.length);
        // The range at 27: first row, last row, first column, last column.
        assertEquals(1, readUShort(body, 27));
        assertEquals(4, readUShort(body, 29));
        assertEquals(2, readUShort(body, 31));
        assertEquals(3, readUShort(body, 33));
        assertEquals(3, body[39]);
        // The name at 99 (count, flag byte, characters), then the column span.
        assertEquals(5, readUShort(body, 99));
        assertEquals("Sales", new String(body, 102, 5, java.nio.charset.StandardCharsets.ISO_8859_1));
        assertEquals(2, readUShort(body, 107));
        // The label (the table index), then the first column's 36-byte head and its two names.
        assertEquals(1, readUShort(body, 109));
        int column = 109 + 3 + 1;
        assertEquals(1, body[column]);
        int second = column + writer.measureShape(table.getColumns().get(0), 0);
        assertEquals(2, body[second]);
        // The start mark's block: its size at 28, the differential format after the names.
        int blockSize = readInt(body, second + 28);
        assertEquals(new DxfRecord(mark).size(), blockSize);
        // After the head, the label "2" and the name "Amount": the block's flags.
        assertEquals(0x2000000 | 0x20000000 | 0x40000000 | 0x20000 | 0x40000, readInt(body, second + 36 + 4 + 9));
    }

    @Test
    public void longRecordsGoOnInContinuations() {
        Sheet sheet = new Sheet(new Workbook3().getBook(), "Sheet1");
        Table2 table = new Table2(new TableList(sheet), "T", 1);
        table.blob = new byte[20000];
        RecordWriter5 writer = new RecordWriter5();
        writer.initialize(0, table);
        BufferedByteStream out = new BufferedByteStream();
        writer.write(new RecordVisitor(out));
        byte[] b = out.toByteArray();
        assertEquals(8224, readUShort(b, 2));
        int next = 4 + 8224;
        assertEquals(2165, readUShort(b, next));
        assertEquals(8224, readUShort(b, next + 2));
        int last = next + 16 + 8212;
        assertEquals(2165, readUShort(b, last));
        assertEquals(20000 - 8224 - 8212 + 12, readUShort(b, last + 2));
        assertEquals(last + 16 + 20000 - 8224 - 8212, b.length);
    }

    /** Only a table without a header row (not grouped) gives its columns the end-mark section. */
    @Test
    public void groupedTablesLeaveTheEndMarkSectionOut() {
        Sheet sheet = new Sheet(new Workbook3().getBook(), "Sheet1");
        Table2 table = new Table2(new TableList(sheet), "T", 1);
        TextRunStyle column = new TextRunStyle(table.getColumns(), "A", 0);
        table.getColumns().add(column);
        RecordWriter5 writer = new RecordWriter5();
        writer.initialize(0, table);
        int grouped = writer.measureShape(column, 0);
        table.setGrouped(false);
        writer.initialize(0, table);
        assertEquals(grouped + 4, writer.measureShape(column, 0));
    }

    /** A written table reads back through the legacy reader: its name and a column's XML mapping (map id, data type). */
    @Test
    public void writtenTableReadsBackThroughTheReader() throws Exception {
        Workbook3 document = new Workbook3();
        Sheet sheet = new Sheet(document.getBook(), "Data");
        Table2 table = new Table2(new TableList(sheet), "Sales", 3);
        table.setFirstRow(1);
        table.setLastRow(4);
        table.setFirstColumn(0);
        table.setLastColumn(0);
        TextRunStyle item = new TextRunStyle(table.getColumns(), "Item", 0);
        PageInfo mapping = new PageInfo();
        mapping.setIndex(3);
        mapping.setSize(2);
        mapping.setLabel("/a/b");
        item.setColorScheme(mapping);
        table.getColumns().add(item);
        RecordWriter5 writer = new RecordWriter5();
        writer.initialize(0, table);
        BufferedByteStream out = new BufferedByteStream();
        writer.write(new RecordVisitor(out));

        Workbook3 read = new Workbook3();
        new Session(read, null).openWorkbook(new PartContent(), new BufferedByteStream(SessionTest.book(out.toByteArray())));
        Table2 back = read.getBook().get(0).getTables().get(0);
        assertEquals("Sales", back.getDefaultName());
        PageInfo readMapping = back.getColumns().get(0).getColorScheme();
        assertEquals(3, readMapping.getIndex());
        assertEquals(2, readMapping.getSize());
        assertEquals("/a/b", readMapping.getLabel());
    }
}
