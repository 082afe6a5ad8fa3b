package app.chart;

import static app.chart.common.util.ByteReader.readInt;
import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Writing an external book's records: its names and its sheets' cached values (SheetWriter). */
public class SheetWriterTest {

    private final List<Integer> ids = new ArrayList<>();
    private final List<byte[]> bodies = new ArrayList<>();

    private void write(ChartData3 book, RectSet... cells) {
        SheetWriter writer = new SheetWriter(book, cells.length == 0 ? null : cells);
        writer.target = new BufferedByteStream();
        writer.writeContent();
        ByteReader reader = new ByteReader(writer.target.toByteArray());
        while (ids.isEmpty() || ids.get(ids.size() - 1) != 588) {
            ids.add(reader.readVarInt());
            bodies.add(reader.readByteArray());
        }
    }

    @Test
    public void writesNamesAndCachedRowsByRow() {
        ChartData3 book = new ChartData3();
        book.setPath("other.xlsb");
        book.setSheetNames(new String[] {"First", "Second"});
        ExternName name = new ExternName(book);
        name.setName("Rate");
        name.setSheetNumber(2);
        name.setFormula(new byte[] {3, 0, 0, 0, 0x1E, 5, 0});
        book.getNames().add(name);
        ExternalSheetCache cache = book.getSheet(1);
        // added out of row order: rows are written in ascending order
        cache.getRow(4).setValue(-1, 0, 4, new byte[] {1}, 0);
        cache.getRow(2).setValue(-1, 3, 2, new byte[] {2, 0, 0, 'h', 'i'}, 0);
        cache.getRow(2).setValue(-1, 1, 1, app.chart.common.util.ByteReader.toBytes(2.5), 0);
        cache.getRow(2).setValue(1, 5, 3, new byte[] {42}, 0);
        write(book);

        assertEquals(Arrays.asList(360, 356, 577, 585, 586, 587,
                // sheet 0 has no cache: nothing
                363, 366, 368, 371, 370, 366, 369, 364, 588), ids);
        assertEquals("other.xlsb", CryptoHelper.readLongString(bodies.get(0), 2));
        assertEquals(2, readInt(bodies.get(1), 0));
        assertEquals("Rate", CryptoHelper.readLongString(bodies.get(2), 0));
        assertEquals(0x1E, bodies.get(3)[4]);
        assertEquals(2, app.chart.common.util.ByteReader.readShort(bodies.get(4), 2));
        assertEquals(1, readInt(bodies.get(6), 0));
        assertEquals(2, readInt(bodies.get(7), 0));
        assertEquals(1, readInt(bodies.get(8), 0));
        assertEquals(2.5, app.chart.common.util.ByteReader.readDouble(bodies.get(8), 4), 0);
        assertEquals(3, readInt(bodies.get(9), 0));
        assertEquals("hi", CryptoHelper.readLongString(bodies.get(9), 4));
        assertEquals(42, bodies.get(10)[4]);
        assertEquals(4, readInt(bodies.get(11), 0));
        assertEquals(1, bodies.get(12)[4]);
    }
    /**
     * A link to an open book takes its read worksheets' cells: each value is written under its
     * row with its column, as the cached rows are.
     */
    @Test
    public void writesAnOpenBooksWorksheetCellsByColumn() throws Exception {
        Workbook3 open = new Workbook3();
        new Session(open, null).openWorkbook(new PartContent(), new BufferedByteStream(SessionTest.smallBook()));
        // A1 1.5 and B1 "hello" as read; E1 set after
        open.getBook().get(0).getWorksheet().setCellDouble(0, 4, 7);
        writeOpenBook(open);

        assertEquals(Arrays.asList(360, 356, 363, 366, 368, 371, 368, 364, 588), ids);
        assertEquals(0, readInt(bodies.get(3), 0));
        assertEquals(0, readInt(bodies.get(4), 0));
        assertEquals(1.5, app.chart.common.util.ByteReader.readDouble(bodies.get(4), 4), 0);
        assertEquals(1, readInt(bodies.get(5), 0));
        assertEquals("hello", CryptoHelper.readLongString(bodies.get(5), 4));
        assertEquals(4, readInt(bodies.get(6), 0));
        assertEquals(7, app.chart.common.util.ByteReader.readDouble(bodies.get(6), 4), 0);
    }

    /** A sheet made by code is a worksheet: an open book's new sheet gives its cells as one read does. */
    @Test
    public void writesANewSheetOfAnOpenBook() throws Exception {
        Workbook3 open = new Workbook3();
        Sheet sheet = new Sheet(open.getBook(), "Data");
        open.getBook().sheets.add(sheet);
        sheet.getWorksheet().setCellDouble(0, 1, 2.5);
        writeOpenBook(open);

        assertEquals(1, readInt(bodies.get(4), 0));
        assertEquals(2.5, app.chart.common.util.ByteReader.readDouble(bodies.get(4), 4), 0);
    }

    /** Writes A1:D7 of a link whose open book is the given one (sheet "Data"). */
    private void writeOpenBook(Workbook3 open) throws Exception {
        ChartData3 book = new ChartData3();
        book.setPath("other.xls");
        book.setSheetNames(new String[] {"Data"});
        book.dataSource = open.getBook();
        RectSet cells = new RectSet();
        cells.addRect(RangeBounds2.of(0, 0, 3, 6));
        write(book, cells);
    }
}
