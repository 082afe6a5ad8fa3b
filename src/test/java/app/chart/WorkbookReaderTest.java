package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** Loading a file by its detected format (WorkbookReader.loadWorkbook). */
public class WorkbookReaderTest {

    private static Workbook3 load(String name, byte[] file, TextStyle options) throws Exception {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        book.formats.add(new TableStyleElement(book));
        new WorkbookReader(document).loadWorkbook(name, new BufferedByteStream(file), options);
        return document;
    }

    private static FormulaException loadFails(String name, byte[] file, TextStyle options)
            throws Exception {
        try {
            load(name, file, options);
        } catch (FormulaException e) {
            return e;
        }
        throw new AssertionError("the load did not fail");
    }

    /** A compound file's "Workbook" stream goes to the binary reader; the container is kept. */
    @Test
    public void readsTheBinaryWorkbookOfACompoundFile() throws Exception {
        PartContent file = new PartContent(ComGuids.guidThirteen);
        file.getEntries().put("Workbook", new BufferedByteStream(SessionTest.smallBook()));
        file.getEntries().put("Other", new BufferedByteStream(new byte[] {1, 2}));
        BufferedByteStream bytes = new BufferedByteStream();
        file.writeTo(bytes);

        Workbook3 document = load(null, bytes.toArray(), null);
        assertEquals(5, document.getFileFormat());
        Sheet sheet = document.getBook().get(0);
        assertEquals("Data", sheet.getName());
        assertEquals(1.5, sheet.getCells().getCell(0, 0).getValue());
        // the workbook stream was taken out of the container the book keeps
        assertNull(document.getBook().getRootStorage().getRoot().getEntry("Workbook"));
        assertNotNull(document.getBook().getRootStorage().getRoot().getEntry("Other"));

        // a "Book" stream is peeked at: one that starts as this version's does is read the same way
        PartContent older = new PartContent();
        older.getEntries().put("Book", new BufferedByteStream(SessionTest.smallBook()));
        bytes = new BufferedByteStream();
        older.writeTo(bytes);
        Sheet fromBook = load(null, bytes.toArray(), null).getBook().get(0);
        assertEquals(1.5, fromBook.getCells().getCell(0, 0).getValue());
    }

    /** A formula of a loaded binary book (its tokens in the legacy layout) calculates: =1+2 cached as 0 gives 3. */
    @Test
    public void formulasOfALoadedBinaryBookCalculate() throws Exception {
        // FORMULA A1: row, column, format 15, a cached 0 (8 bytes), options, 4 spare, 7 token bytes
        byte[] formula = {0x06, 0, 29, 0, 0, 0, 0, 0, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7, 0,
            0x1E, 1, 0, 0x1E, 2, 0, 0x03};
        PartContent file = new PartContent(ComGuids.guidThirteen);
        file.getEntries().put("Workbook", new BufferedByteStream(SessionTest.book(formula)));
        BufferedByteStream bytes = new BufferedByteStream();
        file.writeTo(bytes);
        Sheet sheet = load(null, bytes.toArray(), null).getBook().get(0);
        PortKey cell = (PortKey) sheet.getCells().getCell(0, 0).getValue();
        new CellCalc(sheet, 0, null).evaluate(cell);
        assertEquals(3.0, ((NumberValue) cell.result).getValue(), 0);
    }

    /** Text is told by its extension: csv (commas), txt (tabs); it goes into sheet 0. */
    @Test
    public void readsDelimitedTextByExtensionIntoTheFirstSheet() throws Exception {
        Workbook3 csv = loadText("data.csv", "name,12\nnext,3.5\n");
        assertEquals(1, csv.getFileFormat());
        assertEquals("name", csv.getBook().get(0).getCells().getCell(0, 0).getStringValue());
        assertEquals(3.5, csv.getBook().get(0).getCells().getCell(1, 1).getValue());

        Workbook3 tab = loadText("data.txt", "a,b\t7\n");
        assertEquals(11, tab.getFileFormat());
        assertEquals("a,b", tab.getBook().get(0).getCells().getCell(0, 0).getStringValue());
        assertEquals(7.0, tab.getBook().get(0).getCells().getCell(0, 1).getValue());
    }

    private static Workbook3 loadText(String name, String text) throws Exception {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        book.formats.add(new TableStyleElement(book));
        book.sheets.add(new Sheet(book, "S1"));
        new WorkbookReader(document).loadWorkbook(name,
                new BufferedByteStream(text.getBytes(StandardCharsets.UTF_8)), null);
        return document;
    }

    /** A sheet saved as comma-separated text (save type 1) reads back as it was. */
    @Test
    public void commaSeparatedTextSavedByTypeReadsBack() throws Exception {
        Workbook3 saved = new Workbook3();
        Workbook4 book = saved.getBook();
        book.formats.add(new TableStyleElement(book));
        for (String name : new String[] {"S1", "S2"}) {
            book.sheets.add(new Sheet(book, name));
        }
        book.setActiveSheet(1);
        Worksheet cells = book.get(1).getCells();
        cells.getOrCreateCell(0, 0).setValue("say \"hi\", then go");
        cells.setCellDouble(1, 1, 12);
        BaseSettings csv = new BaseSettings();
        csv.setLevel(1);
        BufferedByteStream file = new BufferedByteStream();
        NodeFactory.create(saved, 0, csv).render(file);

        Workbook3 read = loadText("saved.csv", new String(file.toArray(), StandardCharsets.UTF_8));
        Worksheet back = read.getBook().get(0).getCells();
        assertEquals("say \"hi\", then go", back.getCell(0, 0).getStringValue());
        assertEquals(12.0, back.getCell(1, 1).getValue());
    }

    /** An encrypted package opens with its password only; the package inside is then detected. */
    @Test
    public void encryptedPackageNeedsItsPassword() throws Exception {
        Workbook3 saved = new Workbook3();
        saved.getSettings().setPassword("secret");
        BufferedByteStream file = new BufferedByteStream();
        NodeFactory.create(saved, 0, new WideBuffer(null)).render(file);

        TextStyle options = new TextStyle();
        assertEquals("Please provide password for the Workbook file.",
                loadFails(null, file.toArray(), options).getMessage());
        options.setLabel("wrong");
        assertEquals(8, loadFails(null, file.toArray(), options).getCode());
        options.setLabel("secret");
        // decrypted: a zip package of no known kind
        String unknownPackage = loadFails(null, file.toArray(), options).getMessage();
        assertEquals("Unsupport file format.", unknownPackage);
    }

    /** Signatures of early binary versions and other documents' compound files are refused. */
    @Test
    public void refusesOldVersionsAndOtherDocuments() throws Exception {
        FormulaException old = loadFails(null, new byte[] {9, 0, 4, 0, 2, 0, 0x10, 0}, null);
        assertEquals(19, old.getCode());
        assertTrue(old.getMessage().contains("2.1 or earlier"));

        PartContent word = new PartContent();
        word.getEntries().put("WordDocument", new BufferedByteStream(new byte[8]));
        BufferedByteStream bytes = new BufferedByteStream();
        word.writeTo(bytes);
        String other = loadFails(null, bytes.toArray(), null).getMessage();
        assertEquals("This is a word doc file.", other);

        byte[] words = "plain words".getBytes(StandardCharsets.UTF_8);
        assertEquals(4, loadFails("notes.bin", words, null).getCode());
    }

    private static void biff(java.io.ByteArrayOutputStream out, int id, int... body) {
        out.write(id);
        out.write(id >> 8);
        out.write(body.length);
        out.write(body.length >> 8);
        for (int b : body) {
            out.write(b);
        }
    }

    /**
     * A bare record stream (BOF 0x0809 first, no compound file) goes to the older version's
     * decoder: the sheet and font names have a count byte and no flag byte, a label cell's text a
     * 2-byte count and no flag byte, and a cell format is the version's 16-byte record.
     */
    @Test
    public void readsTheOlderBinaryVersionsStringsAndFormats() throws Exception {
        java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
        biff(file, 0x0809, 0, 6, 5, 0, 0, 0, 0, 0);
        int boundSheetAt = file.size();
        biff(file, 0x0085, 0, 0, 0, 0, 0, 0, 4, 'D', 'a', 't', 'a');
        for (int i = 0; i < 5; i++) {
            // FONT: 10 points, bold, the name with a count byte only
            biff(file, 0x0031, 200, 0, 0, 0, 8, 0, 0xBC, 2, 0, 0, 0, 0, 0, 0, 5, 'A', 'r', 'i', 'a', 'l');
        }
        for (int i = 0; i < 16; i++) {
            // XF of this version (16 bytes); XF 15, a cell format, has a thin left line of
            // colour 10 (the word at 12: style bits 0-2, colour bits 9-15)
            int[] xf = new int[16];
            xf[4] = i == 15 ? 0x01 : 0xF5;
            xf[5] = i == 15 ? 0x00 : 0xFF;
            xf[12] = i == 15 ? 1 : 0;
            xf[13] = i == 15 ? 10 << 1 : 0;
            biff(file, 0x00E0, xf);
        }
        biff(file, 0x000A);
        int sheetAt = file.size();
        biff(file, 0x0809, 0, 6, 0x10, 0, 0, 0, 0, 0);
        biff(file, 0x0204, 0, 0, 1, 0, 15, 0, 5, 0, 'h', 'e', 'l', 'l', 'o');
        biff(file, 0x000A);
        byte[] bytes = file.toByteArray();
        bytes[boundSheetAt + 4] = (byte) sheetAt;

        Workbook3 document = load(null, bytes, null);
        assertEquals(22, document.getFileFormat());
        Sheet sheet = document.getBook().get(0);
        assertEquals("Data", sheet.getName());
        assertEquals("hello", sheet.getCells().getCell(0, 1).getStringValue());
        // the 16 formats follow the one the book had
        TableStyleElement cell = document.getBook().getCellStyles().get(16);
        assertEquals("Arial", cell.getFont().getName());
        BorderSide left = cell.getBorders().get(4);
        assertEquals(1, left.getStyle());
        assertTrue(new Band(false, 3, 10).sameAs(left.color));
    }
}
