package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

public class ConnectionRecordsTest {

    /** Writes the document's connections with RecordWriter and reads them into a new document. */
    private static Workbook3 roundTrip(Workbook3 source) {
        RecordWriter writer = new RecordWriter(source);
        writer.target = new BufferedByteStream();
        writer.writeContent();
        byte[] bytes = writer.target.toByteArray();
        Workbook3 read = new Workbook3();
        new RecordReader(new ParseContext2(read, read, null))
                .parse(new RecordStream(new BufferedByteStream(bytes)));
        return read;
    }

    @Test
    public void connectionsPartReadsBackWhatTheWriterWrote() {
        Workbook3 doc = new Workbook3();
        Workbook4 book = doc.getBook();

        CodePageTable text = new CodePageTable(book);
        text.setEncoding(6);
        text.name = "prices";
        text.prefix = "C:\\data\\prices.txt";
        text.codePage = 65001;
        text.extras = new SeriesList();
        text.extras.add(0, 2);
        text.extras.add(12, 1);
        doc.getRecords().add(text);

        FormulaEntry web = new FormulaEntry(book);
        web.setEncoding(4);
        web.name = "rates";
        web.text = "https://example.invalid/rates";
        web.setState(1);
        web.getValues().add(new ValueEntry());
        web.getValues().get(0).value = "Table 1";
        ValueEntry second = new ValueEntry();
        second.value = 3;
        web.getValues().add(second);
        web.header = new HeaderRecord5();
        web.header.name = "Accept";
        web.header.value = "text/html";
        doc.getRecords().add(web);

        CellEntry db = new CellEntry(book);
        db.setEncoding(5);
        db.name = "orders";
        db.text = "SELECT * FROM orders WHERE id = ?";
        db.setType(2);
        db.getExtra().kind = 1;
        db.getExtra().value = 77;
        TypedValue parameter = new TypedValue(db);
        parameter.label = "id";
        parameter.value = "42";
        db.getListener().add(parameter);
        db.info = new SheetInfo();
        db.info.kind = 1;
        db.info.name = "Orders";
        ChartInfo detail = new ChartInfo();
        detail.text = "Orders table";
        db.info.detail = detail;
        doc.getRecords().add(db);

        Workbook3 read = roundTrip(doc);

        assertEquals(3, read.getRecords().getCount());
        CodePageTable readText = (CodePageTable) read.getRecords().get(0);
        assertEquals("prices", readText.name);
        assertEquals("C:\\data\\prices.txt", readText.prefix);
        assertEquals(65001, readText.codePage);
        assertEquals(2, readText.extras.getCount());
        assertEquals(12, readText.extras.get(1).position);
        assertEquals(1, readText.extras.get(1).type);

        FormulaEntry readWeb = (FormulaEntry) read.getRecords().get(1);
        assertEquals("rates", readWeb.name);
        assertEquals(1, readWeb.state);
        assertEquals("https://example.invalid/rates", readWeb.text);
        assertNull(readWeb.secondaryText);
        assertEquals(2, readWeb.getValues().getCount());
        assertEquals("Table 1", readWeb.getValues().get(0).value);
        assertEquals(3, readWeb.getValues().get(1).value);
        assertEquals("Accept", readWeb.header.name);
        assertEquals("text/html", readWeb.header.value);

        CellEntry readDb = (CellEntry) read.getRecords().get(2);
        assertEquals(5, readDb.getEncoding());
        assertEquals("SELECT * FROM orders WHERE id = ?", readDb.text);
        assertEquals(2, readDb.type);
        assertEquals(77, readDb.getExtra().value);
        assertEquals(1, readDb.getListener().getCount());
        assertEquals("id", readDb.getListener().get(0).label);
        assertEquals("42", readDb.getListener().get(0).value);
        assertEquals("Orders", readDb.info.name);
        assertEquals("Orders table", ((ChartInfo) readDb.info.detail).text);
    }

    /** Parameter values given as values (not text) keep their type: boolean, number, text. */
    @Test
    public void parameterValuesKeepTheirTypes() {
        Workbook3 doc = new Workbook3();
        CellEntry db = new CellEntry(doc.getBook());
        db.setEncoding(1);
        db.text = "SELECT 1";
        Object[] values = {Boolean.TRUE, Boolean.FALSE, 1.5, "x"};
        for (Object value : values) {
            TypedValue parameter = new TypedValue(db);
            parameter.label = "p";
            parameter.setState(2);
            parameter.value = value;
            db.getListener().add(parameter);
        }
        doc.getRecords().add(db);

        ItemList5 read = ((CellEntry) roundTrip(doc).getRecords().get(0)).getListener();

        assertEquals(values.length, read.getCount());
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], read.get(i).value);
        }
    }

    /** A parameter bound to a cell holds the reference's tokens; the book's formula text reader
     *  gives them back as text. */
    @Test
    public void cellBoundParameterReadsItsReferenceAsText() {
        Workbook3 doc = new Workbook3();
        TypedValue parameter = new TypedValue(new CellEntry(doc.getBook()));
        parameter.setState(0);
        parameter.value = new FormulaParser(doc.getBook())
                .compile(new ParseContext((Workbook4) null, 0, false), "=$B$2", 0, 0);
        assertEquals("[.$B$2]", parameter.getText());
    }

    /** A data-bearing record the reader does not handle is skipped by its length. */
    @Test
    public void unknownRecordsAreSkipped() {
        BufferedByteStream out = new BufferedByteStream();
        new RecordBase(429).writeTo(out);
        new RecordBase(9999, 12345).writeTo(out);
        new RecordBase(430).writeTo(out);
        Workbook3 read = new Workbook3();
        new RecordReader(new ParseContext2(read, read, null))
                .parse(new RecordStream(new BufferedByteStream(out.toByteArray())));
        assertTrue(read.getRecords().isEmpty());
    }
}
