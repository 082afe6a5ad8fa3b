package app.chart;

import static app.chart.RecordParserTest.record;
import static app.chart.RecordParserTest.varint;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The comments block of the binary sheet stream: authors, then each comment's cell and text. */
public class SheetRecordReaderTest {

    private static byte[] ints(int... values) {
        byte[] b = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            for (int k = 0; k < 4; k++) {
                b[i * 4 + k] = (byte) (values[i] >> (8 * k));
            }
        }
        return b;
    }

    /** A string as the stream stores it: a 4-byte count, then UTF-16 characters. */
    private static byte[] text(String s) {
        byte[] chars = s.getBytes(StandardCharsets.UTF_16LE);
        byte[] b = new byte[4 + chars.length];
        System.arraycopy(ints(s.length()), 0, b, 0, 4);
        System.arraycopy(chars, 0, b, 4, chars.length);
        return b;
    }

    @Test
    public void readsAuthorsAndCommentsIntoTheSheet() {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        Sheet sheet = new Sheet(book, "Data");
        book.sheets.add(sheet);
        SheetContext context = new SheetContext();
        context.sheet = sheet;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, 632, text("Ann"));
        record(out, 632, text("Bob"));
        byte[] comment = new byte[20];
        System.arraycopy(ints(1, 2, 2, 3, 3), 0, comment, 0, 20);
        record(out, 635, comment);
        byte[] body = text("Check this");
        byte[] unformatted = new byte[1 + body.length];
        System.arraycopy(body, 0, unformatted, 1, body.length);
        record(out, 637, unformatted);
        varint(out, 629);
        out.write(0);

        new SheetRecordReader(new ParseContext2(document, document, new ReaderIndexMaps()))
                .read(context, new ByteReader(out.toByteArray()));

        assertEquals(1, sheet.getComments().getCount());
        CellComment read = sheet.getComments().get(0);
        assertEquals(2, read.getRow());
        assertEquals(3, read.getColumn());
        assertEquals("Bob", read.getName());
        assertEquals("Check this", read.getText().getText());
    }
}
