package app.image.codec;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class PdfContentTest {

    @Test
    public void goToActionWritesDestinationAndType() {
        PdfDocument doc = new PdfDocument();
        new PdfObject(doc);
        GoToAction action = new GoToAction(doc) {
            @Override
            public String getDestination() {
                return "[3 0 R /Fit]";
            }
        };
        PdfObjectWriter writer = new PdfObjectWriter();
        action.writeAction(writer);
        assertEquals("2 0 obj\n<<\n/D [3 0 R /Fit]\n/S /GoTo\n>>\nendobj\n", writer.toString());
    }

    @Test
    public void tableKeepsEntriesInInsertOrder() {
        PdfDocument doc = new PdfDocument();
        PdfTable table = new PdfTable(doc);
        PdfObject a = new PdfObject(doc);
        PdfObject b = new PdfObject(doc);
        PdfObject c = new PdfObject(doc);
        assertEquals(0, table.addEntry(a));
        assertEquals(1, table.addEntry(c));
        table.insertEntry(1, b);
        assertEquals(Arrays.asList(a, b, c), table.getEntries());
        PdfObjectWriter writer = new PdfObjectWriter();
        table.writeAction(writer);
        assertEquals("1 0 obj\n<<\n/Type /Table\n/Kids [2 0 R 3 0 R 4 0 R]\n>>\nendobj\n", writer.toString());
    }

    @Test
    public void tokenListWritesPdfArray() {
        TokenList list = new TokenList();
        PathFormatter empty = new PathFormatter();
        list.writeTo(empty);
        assertEquals("[]", empty.toString());
        list.add("/A");
        list.add("1");
        PathFormatter out = new PathFormatter();
        list.writeTo(out);
        assertEquals("[/A 1 ]", out.toString());
    }
}
