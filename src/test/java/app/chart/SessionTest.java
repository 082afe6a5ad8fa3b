package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The legacy binary workbook reader (Session) on a record stream built here. */
public class SessionTest {

    private static void record(ByteArrayOutputStream out, int id, byte[] body) {
        out.write(id);
        out.write(id >> 8);
        out.write(body.length);
        out.write(body.length >> 8);
        out.write(body, 0, body.length);
    }

    private static byte[] le(int... values) {
        // each value as two bytes, little-endian
        byte[] b = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            b[i * 2] = (byte) values[i];
            b[i * 2 + 1] = (byte) (values[i] >> 8);
        }
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static byte[] bof(int type) {
        return concat(le(0x0600, type, 0x0DBB, 0x07CC), new byte[8]);
    }

    /** A book of one sheet "Data" with a number in A1 and the shared string "hello" in B1. */
    static byte[] smallBook() {
        return smallBookWith(new byte[0]);
    }

    /** A book of one sheet "Data" whose sheet stream holds the given records between BOF and EOF. */
    static byte[] book(byte[] sheetRecords) {
        return book(new byte[0], sheetRecords);
    }

    /** As book(sheetRecords), with more records in the globals before the sheet entry. */
    static byte[] book(byte[] globalRecords, byte[] sheetRecords) {
        byte[] name = "Data".getBytes(StandardCharsets.ISO_8859_1);
        byte[] text = "hello".getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        record(globals, 0x0809, bof(0x0005));
        globals.write(globalRecords, 0, globalRecords.length);
        int boundSheetAt = globals.size();
        byte[] boundSheet = concat(new byte[4], new byte[] {0, 0, (byte) name.length, 0}, name);
        record(globals, 0x0085, boundSheet);
        record(globals, 0x00FC, concat(le(1, 0, 1, 0), le(text.length), new byte[] {0}, text));
        record(globals, 0x000A, new byte[0]);
        byte[] head = globals.toByteArray();
        int sheetAt = head.length;
        // the sheet's stream offset in the BOUNDSHEET body
        head[boundSheetAt + 4] = (byte) sheetAt;
        head[boundSheetAt + 5] = (byte) (sheetAt >> 8);

        ByteArrayOutputStream sheet = new ByteArrayOutputStream();
        record(sheet, 0x0809, bof(0x0010));
        sheet.write(sheetRecords, 0, sheetRecords.length);
        record(sheet, 0x000A, new byte[0]);
        return concat(head, sheet.toByteArray());
    }

    /** A scenario with one changing cell. */
    static Scenario scenario(String name, int row, int column, String text) {
        Scenario scenario = new Scenario();
        scenario.name = name;
        TextPosition cell = new TextPosition();
        cell.row = row;
        cell.column = column;
        cell.text = text;
        scenario.getPositions().add(cell);
        return scenario;
    }

    private static Sheet read(byte[] file) throws Exception {
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(file));
        return document.getBook().get(0);
    }

    /**
     * WSBOOL's bit 0x100 set is "fit to pages" for the sheet and inside a custom view alike (POI's
     * WSBoolRecord masks: fit-to-page is bit 0 of the byte holding the outline gutters; the
     * custom view's own flag 0x400 says the same).
     */
    @Test
    public void readsFitToPagesOfTheSheetAndItsCustomView() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        byte[] fitToPages = le(0x05C1);
        record(records, 0x0081, fitToPages);
        byte[] view = new byte[64];
        view[32 + 1] = 0x04; // flags: fit to page (0x400)
        record(records, 0x01AA, view);
        record(records, 0x0081, fitToPages);
        record(records, 0x01AB, le(1));
        Sheet sheet = read(book(records.toByteArray()));
        assertFalse(sheet.getWorksheet().getCalcChain().isUseScale());
        assertFalse(sheet.getCustomViews().get(0).getPageSetup().isUseScale());
    }

    /** Each cell record goes to the reader of its layout: a row record, an RK number, a boolean. */
    @Test
    public void readsRowRkAndBooleanRecords() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        // ROW: row 0, columns 0-2, height 300 twips
        record(records, 0x0208, concat(le(0, 0, 2, 300), new byte[8]));
        // RK: integer 7 (bit 1), and 1234 hundredths (bits 0 and 1)
        record(records, 0x027E, concat(le(0, 0, 15), le(7 << 2 | 2, 0)));
        record(records, 0x027E, concat(le(0, 1, 15), le((1234 << 2 | 3) & 0xFFFF, 0)));
        // BOOLERR: true, not an error
        record(records, 0x0205, concat(le(0, 2, 15), new byte[] {1, 0}));
        // BOOLERR: the error #DIV/0! (code 7)
        record(records, 0x0205, concat(le(0, 3, 15), new byte[] {7, 1}));
        Sheet sheet = read(book(records.toByteArray()));
        assertEquals(7.0, ((Number) sheet.getWorksheet().getCell(0, 0).getValue()).doubleValue(), 0.0);
        assertEquals(12.34, ((Number) sheet.getWorksheet().getCell(0, 1).getValue()).doubleValue(), 1e-9);
        assertEquals(Boolean.TRUE, sheet.getWorksheet().getCell(0, 2).getValue());
        assertEquals(7, ((Number) sheet.getWorksheet().getCell(0, 3).getValue()).intValue());
    }

    /**
     * An AUTOFILTER12 record and its sub-records: a values filter on a column (the texts shown,
     * blanks included) replaces the column's filter.
     */
    @Test
    public void readsValuesFilterOfAColumn() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        byte[] head = new byte[44];
        head[12] = 2; // column 2
        head[26] = 2; // two criteria follow
        head[34] = 8; // the sheet's filter
        record(records, 0x087E, head);
        for (String value : new String[] {"North", null}) {
            byte[] criterion = new byte[23 + (value == null ? 0 : value.length())];
            if (value == null) {
                criterion[12] = 12; // blanks
            } else {
                criterion[12] = 6; // a text
                criterion[13] = 2; // equal
                criterion[14] = (byte) value.length();
                System.arraycopy(value.getBytes(StandardCharsets.ISO_8859_1), 0, criterion, 23, value.length());
            }
            record(records, 0x087F, criterion);
        }
        FilterColumn column = read(book(records.toByteArray())).getAutoFilter().columns.get(2);
        assertEquals(3, column.getType());
        RecordList values = (RecordList) column.getValue();
        assertEquals(1, values.getCount());
        assertEquals("North", values.get(0));
        assertTrue(values.hasTerminator());
    }

    /** AUTOFILTERINFO takes the filtered area from the sheet's built-in _FILTERDATABASE name. */
    @Test
    public void takesTheFilteredAreaFromTheFilterDatabaseName() throws Exception {
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        // NAME: built-in (option 0x20) code 13 (_FILTERDATABASE), sheet 1, = area A1:C10
        byte[] area = {0x3B, 0, 0, 0, 0, 9, 0, 0, 0, 2, 0};
        record(globals, 0x0018, concat(new byte[] {0x20, 0, 0, 1}, le(area.length), new byte[2], le(1), new byte[4],
                new byte[] {0, 13}, area));
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x009D, le(3));
        Sheet sheet = read(book(globals.toByteArray(), records.toByteArray()));
        assertTrue(sheet.hasAutoFilter());
        RangeBounds2 range = sheet.getAutoFilter().getRange();
        assertEquals(9, range.lastRow);
        assertEquals(2, range.lastColumn);
    }

    /** An AUTOFILTER record becomes a custom filter column of the sheet's auto filter. */
    @Test
    public void readsAutoFilterColumn() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        byte[] filter = new byte[24];
        filter[0] = 1; // column 1
        filter[4] = 4; // first condition: a number
        filter[5] = 4; // greater than
        long bits = Double.doubleToLongBits(5.0);
        for (int i = 0; i < 8; i++) {
            filter[6 + i] = (byte) (bits >>> (8 * i));
        }
        record(records, 0x009E, filter);
        Sheet sheet = read(book(records.toByteArray()));
        FilterColumn column = sheet.getAutoFilter().columns.get(1);
        assertEquals(1, column.getType());
        RuleGroup rules = (RuleGroup) column.getValue();
        assertEquals(1, rules.getCount());
        assertEquals(2, rules.get(0).getOperator());
        assertEquals(5.0, (Double) rules.get(0).getContent(), 0.0);

        // a top-ten filter (option bit 4): the top (bit 5) 3 items (bits 7-15)
        records = new ByteArrayOutputStream();
        byte[] top = new byte[24];
        top[2] = (byte) (0x10 | 0x20 | (3 << 7));
        top[3] = (byte) ((3 << 7) >> 8);
        record(records, 0x009E, top);
        FilterColumn topTen = read(book(records.toByteArray())).getAutoFilter().columns.get(0);
        assertEquals(5, topTen.getType());
        assertTrue(topTen.getValue() instanceof CellValue4);
    }

    /** FONT, FORMAT and XF records of the globals become the book's fonts, number formats and cell formats. */
    @Test
    public void readsFontsNumberFormatsAndCellFormats() throws Exception {
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        fonts(globals, 700);
        byte[] code = "0.000".getBytes(StandardCharsets.ISO_8859_1);
        record(globals, 0x041E, concat(le(164, code.length), new byte[] {0}, code));
        for (int i = 0; i < 16; i++) {
            // XF: font, number format, cell (not style) for 15
            byte[] xf = new byte[20];
            xf[2] = (byte) (i == 15 ? 164 : 0);
            xf[4] = (byte) (i == 15 ? 0x01 : 0xF5);
            xf[5] = (byte) (i == 15 ? 0x00 : 0xFF);
            record(globals, 0x00E0, xf);
        }
        ByteArrayOutputStream cells = new ByteArrayOutputStream();
        record(cells, 0x0203, concat(le(0, 0, 15), new byte[8]));
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(book(globals.toByteArray(), cells.toByteArray())));
        Workbook4 book = document.getBook();
        assertEquals("0.000", book.getNumberFormat(164));
        assertTrue(book.getCellStyles().size() >= 16);
        TableStyleElement cell = book.getCellStyles().get(15);
        assertEquals(164, cell.getFormatIndex());
        assertTrue(cell.getFont().isBold());
        assertEquals(10.0, cell.getFont().getSize(), 0.0);
        // saved as a binary style sheet, the cell format keeps the number format read here
        StylesWriter styles = StylesWriter.create(new WorkbookHandle(document));
        int written = -1;
        for (Object rec : styles.borders) {
            if (((CellXfRecord) rec).source == cell) {
                written = ((CellXfRecord) rec).numFmtId;
            }
        }
        assertEquals(164, written);
    }

    /** Five FONT records, Arial of 10 points in colour index 8 and the given weight (700 bold). */
    private static void fonts(ByteArrayOutputStream globals, int weight) {
        byte[] name = "Arial".getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < 5; i++) {
            record(globals, 0x0031, concat(le(200, 0, 8, weight, 0), new byte[] {0, 0, 0, 0, (byte) name.length, 0}, name));
        }
    }

    /** Globals of five fonts and 22 cell formats, cell formats from 15; XF 21 takes number format 164 ("0.000"). */
    private static byte[] formats() {
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        fonts(globals, 400);
        byte[] code = "0.000".getBytes(StandardCharsets.ISO_8859_1);
        record(globals, 0x041E, concat(le(164, code.length), new byte[] {0}, code));
        for (int i = 0; i < 22; i++) {
            byte[] xf = new byte[20];
            xf[2] = (byte) (i == 21 ? 164 : 0);
            xf[4] = (byte) (i >= 15 ? 0x01 : 0xF5);
            xf[5] = (byte) (i >= 15 ? 0x00 : 0xFF);
            record(globals, 0x00E0, xf);
        }
        return globals.toByteArray();
    }

    /**
     * A cell, a formula cell too, keeps a format past the default cell format (XF 15): the cells'
     * format indexes are clamped to the last XF read, not to 15 (a user's formats start at 21 in
     * files POI writes).
     */
    @Test
    public void aCellKeepsItsFormatPastTheDefaultCellFormat() throws Exception {
        ByteArrayOutputStream cells = new ByteArrayOutputStream();
        record(cells, 0x0203, concat(le(0, 0, 21), new byte[8]));
        // and a formula cell (=1) of the same format
        record(cells, 0x0006, concat(le(1, 0, 21), new byte[8], le(0), new byte[4], le(3), new byte[] {0x1E, 1, 0}));
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(book(formats(), cells.toByteArray())));
        Worksheet sheet = document.getBook().get(0).getWorksheet();
        assertEquals(21, sheet.getCell(0, 0).getStyleIndex());
        assertEquals(164, sheet.getCell(0, 0).getStyleElement().getFormatIndex());
        assertEquals(21, sheet.getCell(1, 0).getStyleIndex());
        // a new cell of the read book takes the default cell format, XF 15
        assertSame(document.getBook().formats.get(15), sheet.getOrCreateCell(2, 0).getStyleElement());
    }

    /** A formula cell keeps its tokens and its cached result; a merged range reaches the sheet. */
    @Test
    public void readsFormulaCellsAndMergedRanges() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        byte[] result = new byte[8];
        long bits = Double.doubleToLongBits(3.0);
        for (int i = 0; i < 8; i++) {
            result[i] = (byte) (bits >>> (8 * i));
        }
        // =1+2: ptgInt 1, ptgInt 2, ptgAdd
        byte[] tokens = {0x1E, 1, 0, 0x1E, 2, 0, 0x03};
        record(records, 0x0006, concat(le(1, 0, 15), result, le(0), new byte[4], le(tokens.length), tokens));
        // MERGEDCELLS: one range, rows 3-4, columns 0-1
        record(records, 0x00E5, concat(le(1, 3, 4, 0, 1)));
        Sheet sheet = read(book(records.toByteArray()));
        Cell2 cell = sheet.getWorksheet().getCell(1, 0);
        PortKey formula = (PortKey) cell.getValue();
        assertEquals(3.0, ((Number) formula.result).doubleValue(), 0.0);
        // the tokens as kept: their 2-byte length, then the tokens
        assertEquals(7, formula.tokens[0]);
        assertEquals(9, formula.tokens.length);
        assertEquals(1, sheet.getWorksheet().mergedAreas.getCount());
    }

    /**
     * A read formula that uses a read defined name calculates through the name's formula (both kept
     * in the legacy layout, which the calculation of a binary book reads).
     */
    @Test
    public void readNameIsCalculatedInAReadFormula() throws Exception {
        ByteArrayOutputStream names = new ByteArrayOutputStream();
        // NAME "Total" (book level) = 1+2
        byte[] total = {0x1E, 1, 0, 0x1E, 2, 0, 0x03};
        byte[] nameText = "Total".getBytes(StandardCharsets.ISO_8859_1);
        record(names, 0x0018, concat(new byte[] {0, 0, 0, (byte) nameText.length}, le(total.length), new byte[8],
                new byte[] {0}, nameText, total));
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        // =Total*2: ptgName 1 (and 2 spare bytes), ptgInt 2, ptgMul
        byte[] tokens = {0x23, 1, 0, 0, 0, 0x1E, 2, 0, 0x05};
        record(records, 0x0006, concat(le(1, 0, 15), new byte[8], le(0), new byte[4], le(tokens.length), tokens));
        Workbook3 document = new Workbook3();
        document.setFileFormat(5);
        new Session(document, null).openWorkbook(new PartContent(),
                new BufferedByteStream(book(names.toByteArray(), records.toByteArray())));
        Sheet sheet = document.getBook().get(0);
        PortKey formula = (PortKey) sheet.getWorksheet().getCell(1, 0).getValue();
        new CellCalc(sheet, 0, null).evaluate(formula);
        assertEquals(6.0, ((NumberValue) formula.result).getValue(), 0.0);
    }

    /** A template's formulas (TEMPLATE record, format 52) render from the narrow layout they were read in. */
    @Test
    public void readTemplateFormulaRendersBack() throws Exception {
        ByteArrayOutputStream template = new ByteArrayOutputStream();
        record(template, 0x0060, new byte[0]);
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        // =A1*2: ptgRef (row 0, column 0 relative), ptgInt 2, ptgMul
        byte[] tokens = {0x24, 0, 0, 0, (byte) 0xC0, 0x1E, 2, 0, 0x05};
        record(records, 0x0006, concat(le(1, 0, 15), new byte[8], le(0), new byte[4], le(tokens.length), tokens));
        Workbook3 document = new Workbook3();
        document.setFileFormat(5);
        new Session(document, null).openWorkbook(new PartContent(),
                new BufferedByteStream(book(template.toByteArray(), records.toByteArray())));
        FormulaRenderer renderer = new FormulaRenderer(document, 0);
        renderer.setBytes(((PortKey) document.getBook().get(0).getWorksheet().getCell(1, 0).getValue()).tokens, 0, -1);
        assertEquals("=A1*2", renderer.toFormulaString());
    }

    /**
     * An add-in function read from a book (its supporting link marked 0x3A01 and its extern name,
     * as POI writes them) sits in an add-in book (type 2, not the "\0"-path link 5) and renders
     * back by name.
     */
    @Test
    public void readAddInFunctionRendersBackByName() throws Exception {
        org.apache.poi.hssf.usermodel.HSSFWorkbook written = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
        written.createSheet("Data").createRow(0).createCell(0).setCellFormula("EOMONTH(A1,1)");
        Workbook3 document = readPoiBook(written);
        ExternalSheetTable books = document.getBook().getExternalBooks();
        assertEquals(2, books.getCount());
        assertTrue(books.get(1).isAddIn());
        FormulaRenderer renderer = new FormulaRenderer(document, 0);
        renderer.setBytes(((PortKey) document.getBook().get(0).getWorksheet().getCell(0, 0).getValue()).tokens, 0, -1);
        assertEquals("=EOMONTH(A1,1)", renderer.toFormulaString());
    }

    /** A supporting link whose second sheet name runs on in a CONTINUE record keeps both names. */
    @Test
    public void readSupportingLinkJoinsItsContinueRecord() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        byte[] path = "\u0001b.xls".getBytes(StandardCharsets.ISO_8859_1);
        record(records, 0x01AE, concat(le(2, path.length), new byte[] {0}, path, le(3), new byte[] {0}, "One".getBytes(StandardCharsets.ISO_8859_1)));
        record(records, 0x003C, concat(le(3), new byte[] {0}, "Two".getBytes(StandardCharsets.ISO_8859_1)));
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(book(records.toByteArray(), new byte[0])));
        assertEquals("One,Two", String.join(",", document.getBook().getExternalLinks().get(0).getSheetNames()));
    }

    /**
     * Formulas read from a book (as POI writes them, the legacy token layout) with array constants
     * and a range of sheets calculate: the array's rows and columns, each sheet's cell.
     */
    @Test
    public void readArrayConstantsAndSheetRangesCalculate() throws Exception {
        org.apache.poi.hssf.usermodel.HSSFWorkbook written = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
        org.apache.poi.hssf.usermodel.HSSFRow row = written.createSheet("Data").createRow(0);
        written.createSheet("Two").createRow(0).createCell(0).setCellValue(5);
        written.createSheet("Three").createRow(0).createCell(0).setCellValue(7);
        row.createCell(0).setCellFormula("SUM({1,2;3,4})+COLUMNS({1,2,3})");
        row.createCell(1).setCellFormula("SUM(Two:Three!A1)");
        Workbook3 document = readPoiBook(written);
        Sheet sheet = document.getBook().get(0);
        double[] expected = {13, 12};
        for (int column = 0; column < 2; column++) {
            PortKey cell = (PortKey) sheet.getWorksheet().getCell(0, column).getValue();
            new CellCalc(sheet, 0, null).evaluate(cell);
            assertEquals(expected[column], ((NumberValue) cell.result).getValue(), 0.0);
        }
    }

    /** A book POI wrote, read by the legacy reader (its Workbook stream, format 5). */
    static Workbook3 readPoiBook(org.apache.poi.hssf.usermodel.HSSFWorkbook written) throws Exception {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        written.write(file);
        byte[] stream = new org.apache.poi.poifs.filesystem.POIFSFileSystem(new java.io.ByteArrayInputStream(file.toByteArray()))
                .getRoot().createDocumentInputStream("Workbook").readAllBytes();
        Workbook3 document = new Workbook3();
        document.setFileFormat(5);
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(stream));
        return document;
    }

    private static byte[] number(int row, int column, double value) {
        byte[] body = concat(le(row, column, 15), new byte[8]);
        long bits = Double.doubleToLongBits(value);
        for (int i = 0; i < 8; i++) {
            body[6 + i] = (byte) (bits >>> (8 * i));
        }
        return body;
    }

    /**
     * A data table read from the stream (TABLE after its first cell's FORMULA) calculates: A1 the
     * column input cell, C2 =A1*10, the input values down B3:B5, the table's cells C3:C5.
     */
    @Test
    public void readDataTableCalculates() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x0203, number(0, 0, 1));
        byte[] times10 = {0x44, 0, 0, 0, (byte) 0xC0, 0x1E, 10, 0, 0x05};
        record(records, 0x0006, concat(le(1, 2, 15), new byte[8], le(0), new byte[4], le(times10.length), times10));
        byte[] table = {0x02, 2, 0, 2, 0};
        for (int row = 2; row <= 4; row++) {
            record(records, 0x0203, number(row, 1, row - 1));
            record(records, 0x0006, concat(le(row, 2, 15), new byte[8], le(0), new byte[4], le(table.length), table));
            if (row == 2) {
                // rows 2-4, column 2, a one-input table whose input (A1) is the column input cell
                record(records, 0x0236, concat(le(2, 4), new byte[] {2, 2, 0, 0}, le(0, 0, 0, 0)));
            }
        }
        Workbook3 document = new Workbook3();
        document.setFileFormat(5);
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(book(records.toByteArray())));
        Sheet sheet = document.getBook().get(0);
        PortKey first = (PortKey) sheet.getWorksheet().getCell(2, 2).getValue();
        new CellCalc(sheet, 0, null).evaluate(first);
        for (int row = 2; row <= 4; row++) {
            PortKey cell = (PortKey) sheet.getWorksheet().getCell(row, 2).getValue();
            assertEquals(10.0 * (row - 1), ((NumberValue) cell.result).getValue(), 0.0);
        }
    }

    /** Two sheets: each sheet stream is found by the offset its BOUNDSHEET gives. A defined name is kept. */
    @Test
    public void readsTwoSheetsAndDefinedNames() throws Exception {
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        record(globals, 0x0809, bof(0x0005));
        int[] entries = new int[2];
        String[] names = {"First", "Second"};
        for (int s = 0; s < 2; s++) {
            byte[] name = names[s].getBytes(StandardCharsets.ISO_8859_1);
            entries[s] = globals.size();
            // the second sheet is hidden (visibility 1)
            record(globals, 0x0085, concat(new byte[4], new byte[] {(byte) s, 0, (byte) name.length, 0}, name));
        }
        // NAME "Total" (book level) = 1+2
        byte[] tokens = {0x1E, 1, 0, 0x1E, 2, 0, 0x03};
        byte[] nameText = "Total".getBytes(StandardCharsets.ISO_8859_1);
        record(globals, 0x0018, concat(new byte[] {0, 0, 0, (byte) nameText.length}, le(tokens.length), new byte[8],
                new byte[] {0}, nameText, tokens));
        record(globals, 0x000A, new byte[0]);
        byte[] head = globals.toByteArray();
        ByteArrayOutputStream sheets = new ByteArrayOutputStream();
        for (int s = 0; s < 2; s++) {
            int at = head.length + sheets.size();
            head[entries[s] + 4] = (byte) at;
            head[entries[s] + 5] = (byte) (at >> 8);
            record(sheets, 0x0809, bof(0x0010));
            byte[] number = concat(le(0, 0, 15), new byte[8]);
            long bits = Double.doubleToLongBits(s + 10.0);
            for (int i = 0; i < 8; i++) {
                number[6 + i] = (byte) (bits >>> (8 * i));
            }
            record(sheets, 0x0203, number);
            record(sheets, 0x000A, new byte[0]);
        }
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(concat(head, sheets.toByteArray())));
        Workbook4 book = document.getBook();
        assertEquals(2, book.getCount());
        assertEquals("Second", book.get(1).getName());
        assertEquals(1, book.get(1).getVisibility());
        assertEquals(0, book.get(0).getVisibility());
        assertEquals(11.0, ((Number) book.get(1).getWorksheet().getCell(0, 0).getValue()).doubleValue(), 0.0);
        assertNotNull(book.getNames().find("Total", -1));
    }

    /** Each of two sheets keeps its own window settings (WINDOW2) and the last column its cells use. */
    @Test
    public void readsTheWindowAndLastColumnOfEachSheet() throws Exception {
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        record(globals, 0x0809, bof(0x0005));
        int[] entries = new int[2];
        for (int s = 0; s < 2; s++) {
            entries[s] = globals.size();
            record(globals, 0x0085, concat(new byte[4], new byte[] {0, 0, 1, 0, (byte) ('A' + s)}));
        }
        record(globals, 0x000A, new byte[0]);
        byte[] head = globals.toByteArray();
        ByteArrayOutputStream sheets = new ByteArrayOutputStream();
        for (int s = 0; s < 2; s++) {
            int at = head.length + sheets.size();
            head[entries[s] + 4] = (byte) at;
            head[entries[s] + 5] = (byte) (at >> 8);
            record(sheets, 0x0809, bof(0x0010));
            // a number in column s + 1, and a window whose top row is 3 + s
            record(sheets, 0x0203, concat(le(0, s + 1, 15), new byte[8]));
            record(sheets, 0x023E, concat(le(0x06B6, 3 + s, 0, 64, 0, 0, 0), new byte[4]));
            record(sheets, 0x000A, new byte[0]);
        }
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(concat(head, sheets.toByteArray())));
        for (int s = 0; s < 2; s++) {
            assertEquals(3 + s, document.getBook().get(s).topRow);
            assertEquals(s + 1, document.getBook().get(s).getWorksheet().getMaxColumnIndex());
        }
    }

    /** A shared string that runs on into a CONTINUE record (which repeats the flag byte) is read whole. */
    @Test
    public void readsSharedStringsAcrossContinueRecords() throws Exception {
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        byte[] first = "abc".getBytes(StandardCharsets.ISO_8859_1);
        byte[] rest = "defg".getBytes(StandardCharsets.UTF_16LE);
        record(globals, 0x00FC, concat(le(2, 0, 2, 0), le(7), new byte[] {0}, first));
        record(globals, 0x003C, concat(new byte[] {1}, rest, le(2), new byte[] {0}, "xy".getBytes(StandardCharsets.ISO_8859_1)));
        ByteArrayOutputStream cells = new ByteArrayOutputStream();
        record(cells, 0x00FD, concat(le(0, 0, 15), le(0, 0)));
        record(cells, 0x00FD, concat(le(0, 1, 15), le(1, 0)));
        Sheet sheet = read(book(globals.toByteArray(), cells.toByteArray()));
        assertEquals("abcdefg", sheet.getWorksheet().getCell(0, 0).getStringValue());
        assertEquals("xy", sheet.getWorksheet().getCell(0, 1).getStringValue());
    }

    /** A sheet drawing (MSODRAWING with its OBJ record) is kept whole; the records after it are read. */
    @Test
    public void keepsTheSheetDrawingAndReadsOn() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x00EC, new byte[] {0x0F, 0, 2, (byte) 0xF0, 0, 0, 0, 0});
        record(records, 0x005D, new byte[] {0x15, 0, 0x12, 0, 8, 0, 1, 0});
        byte[] number = concat(le(2, 2, 15), new byte[8]);
        long bits = Double.doubleToLongBits(4.0);
        for (int i = 0; i < 8; i++) {
            number[6 + i] = (byte) (bits >>> (8 * i));
        }
        record(records, 0x0203, number);
        Sheet sheet = read(book(records.toByteArray()));
        assertEquals(2, sheet.getRawChunks().size());
        assertEquals(0xEC, ((byte[]) sheet.getRawChunks().get(0))[0] & 0xFF);
        assertEquals(4.0, ((Number) sheet.getWorksheet().getCell(2, 2).getValue()).doubleValue(), 0.0);
    }

    /**
     * COLINFO gives columns their width (in 1/256 of a character) and hides them; DEFCOLWIDTH
     * (10 characters, 10.71 with the padding) is the width of the others.
     */
    @Test
    public void readsColumnWidths() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x0055, le(10));
        // columns 1-2: width 20 characters (the cell padding included, as RecordParser reads it);
        // column 4: hidden; column 5: half a character (the padding scaled down with it)
        int padding = Rounding.getPadding(new Workbook3().getBook());
        record(records, 0x007D, concat(le(1, 2, 20 * 256 + padding, 15, 0, 0)));
        record(records, 0x007D, concat(le(4, 4, 10 * 256, 15, 1, 0)));
        record(records, 0x007D, concat(le(5, 5, (256 + padding) / 2, 15, 0, 0)));
        Sheet sheet = read(book(records.toByteArray()));
        Worksheet grid = sheet.getWorksheet();
        assertEquals(20.0, grid.getColumnWidth(2), 1e-9);
        assertEquals(0.5, grid.getColumnWidth(5), 0.01);
        assertEquals(75 / 7.0, grid.getColumnWidth(0), 1e-9);
        assertTrue(grid.getColumns().findAt(4).isHidden());
    }

    /**
     * A column-information record's format index (offset 6) is the column's format: the sheet's
     * column keeps it with its outline level, the default record's (last column 256) from its
     * first column on, and a MULBLANK cell in its column's own format is left to the column.
     */
    @Test
    public void aColumnKeepsItsFormatAndLevelAndTakesItsBlankCells() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x007D, le(2, 2, 10 * 256, 21, 0x0100, 0));
        record(records, 0x007D, le(5, 256, 10 * 256, 21, 0, 0));
        // row 0, columns 1-3 and 5-6 blank in format 21
        record(records, 0x00BE, le(0, 1, 21, 21, 21, 3));
        record(records, 0x00BE, le(0, 5, 21, 21, 6));
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(book(formats(), records.toByteArray())));
        Worksheet grid = document.getBook().get(0).getWorksheet();
        assertEquals(21, grid.getColumnStyle(2));
        assertEquals(21, grid.getColumnStyle(6));
        assertEquals(1, grid.getColumns().findAt(2).getOutlineLevel());
        assertEquals(21, grid.getCell(0, 1).getStyleIndex());
        assertEquals(null, grid.getCell(0, 2));
        assertEquals(null, grid.getCell(0, 6));
        assertEquals(164, grid.getCellStyle(0, 2).getFormatIndex());
        assertEquals(10.0 - Rounding.getPadding(document.getBook()) / 256.0, grid.getColumnWidth(7), 1e-9);
    }

    /** A pivot table's view record (SXVIEW) becomes a pivot table of the sheet with its area and names. */
    @Test
    public void readsPivotTableView() throws Exception {
        byte[] name = "Sales".getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = "Values".getBytes(StandardCharsets.ISO_8859_1);
        // rows 2-10, columns 1-4, first header row 3, data from row 4, column 2
        byte[] view = concat(le(2, 10, 1, 4, 3, 4, 2, 0), new byte[24], le(name.length, data.length),
                new byte[] {0}, name, new byte[] {0}, data);
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x00B0, view);
        Sheet sheet = read(book(records.toByteArray()));
        PivotTable table = sheet.getReports().get(0);
        assertEquals(2, table.firstRow);
        assertEquals(10, table.lastRow);
        assertEquals(4, table.lastColumn);
        assertEquals("Sales", table.captionText.label);
        assertEquals("Values", table.fieldSets.title);
    }

    /** A pivot format's borders (its DXF, laid out by the dependency) keep the colour written for each side. */
    @Test
    public void pivotFormatBordersKeepTheirColours() throws Exception {
        org.apache.poi.hssf.record.cf.BorderFormatting borders = new org.apache.poi.hssf.record.cf.BorderFormatting();
        borders.setLeftBorderColor(20);
        borders.setRightBorderColor(20);
        borders.setTopBorderColor(20);
        borders.setBottomBorderColor(20);
        borders.setDiagonalBorderColor(20);
        borders.setBorderDiagonal(1);
        borders.setBackwardDiagonalOn(true);
        byte[] block = new byte[8];
        borders.serialize(0, block);
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x00B0, concat(le(2, 10, 1, 4, 3, 4, 2, 0), new byte[24], le(1, 1),
                new byte[] {0, 'P', 0, 'D'}));
        // the view's settings: one format, no texts; the format, its empty rule, its DXF
        record(records, 0x00F1, le(1, -1, -1, -1, 0, 0, 0, 0, 0, -1, -1, -1));
        record(records, 0x00FB, le(0, 0));
        record(records, 0x00F0, le(0, 0, 0, 0));
        record(records, 0x00F4, concat(new byte[] {0, 0, 0, 0x10}, new byte[2], block));
        Sheet sheet = read(book(records.toByteArray()));
        TableStyleElement format = sheet.getBook().getDifferentialFormats().get(0);
        int left = format.getBorders().getSide(1).color.getValue();
        for (int side : new int[] {2, 4, 8, 16}) {
            assertEquals(left, format.getBorders().getSide(side).color.getValue());
        }
    }

    /** A sheet read with a conditional format rule (CF) and a pivot format (DXF) of the format block. */
    private static Sheet readWithFormat(byte[] dxf) throws Exception {
        byte[] formula = {0x1E, 5, 0};
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x01B0, concat(le(1, 1 << 1, 0, 9, 0, 0, 1, 0, 9, 0, 0)));
        record(records, 0x01B1, concat(new byte[] {1, 5}, le(formula.length, 0), dxf, formula));
        record(records, 0x00B0, concat(le(2, 10, 1, 4, 3, 4, 2, 0), new byte[24], le(1, 1),
                new byte[] {0, 'P', 0, 'D'}));
        record(records, 0x00F1, le(1, -1, -1, -1, 0, 0, 0, 0, 0, -1, -1, -1));
        record(records, 0x00FB, le(0, 0));
        record(records, 0x00F0, le(0, 0, 0, 0));
        record(records, 0x00F4, dxf);
        return read(book(records.toByteArray()));
    }

    /**
     * A format's font height (twentieths of a point in its font block) is read in points, the size
     * the font is drawn at: a conditional format rule's (CF) and a pivot format's (DXF).
     */
    @Test
    public void formatFontHeightsAreReadInPoints() throws Exception {
        org.apache.poi.hssf.record.cf.FontFormatting font = new org.apache.poi.hssf.record.cf.FontFormatting();
        font.setFontHeight(240);
        byte[] dxf = concat(new byte[] {0, 0, 0, 0x04}, new byte[2], font.getRawRecord());
        Sheet sheet = readWithFormat(dxf);
        Annotation2 ruleFont = sheet.getConditionalFormats().get(0).getEntry(0).getStyle().getFont();
        assertEquals(12.0f, TextRuns.createFont("x", ruleFont).getSize(), 0.0f);
        assertEquals(12.0, sheet.getBook().getDifferentialFormats().get(0).getFont().getFontSize(), 0.0);
    }

    /**
     * A format's alignments are kept in the enumeration the binary readers and the format writers
     * use (StyleMappings.mapPatternCode, mapRotationCode), and the reading order is read when its
     * "not set" bit (31) is clear: a conditional format rule's (CF) and a pivot format's (DXF) text
     * centred at the top, right to left.
     */
    @Test
    public void formatAlignmentsAreReadAsTheBinaryReadersKeepThem() throws Exception {
        // centred, at the top (file codes 2 and 0), right to left (2 in bits 6-7 of byte 2)
        byte[] dxf = concat(new byte[] {0, 0, 0, 0x08}, new byte[2], new byte[] {0x02, 0, (byte) 0x80, 0, 0, 0, 0, 0});
        Sheet sheet = readWithFormat(dxf);
        TableStyleElement rule = sheet.getConditionalFormats().get(0).getEntry(0).getStyle();
        TableStyleElement pivot = sheet.getBook().getDifferentialFormats().get(0);
        for (TableStyleElement format : new TableStyleElement[] {rule, pivot}) {
            assertEquals(StyleMappings.mapPatternCode(2), format.getHorizontalAlignment());
            assertEquals(StyleMappings.mapRotationCode(0), format.getVerticalAlignment());
            assertEquals(2, format.getReadingOrder());
        }
    }

    /**
     * A pivot table over a cache that is neither a sheet range nor a consolidation (here a
     * scenario, 16) releases that cache's records stream: _SX_DB_CUR's entry named by the cache's
     * stream id in four hex digits.
     */
    @Test
    public void pivotOverAScenarioCacheReleasesItsRecordsStream() throws Exception {
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        record(globals, 0x00D5, le(10));
        record(globals, 0x00E3, le(16));
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x00B0, concat(le(2, 10, 1, 4, 3, 4, 2, 0), new byte[24], le(1, 1),
                new byte[] {0, 'P', 0, 'D'}));
        PartContent part = new PartContent();
        SettingsCache streams = new SettingsCache();
        streams.putEntry("000A", new BufferedByteStream(new byte[0]));
        part.getRoot().putCache("_SX_DB_CUR", streams);
        new Session(new Workbook3(), null).openWorkbook(part,
                new BufferedByteStream(book(globals.toByteArray(), records.toByteArray())));
        assertEquals(null, streams.getEntry("000A"));
    }

    /** A legacy sheet's code name (CODENAME) is the one the binary sheet properties record (147) writes. */
    @Test
    public void codeNameReadIsWrittenInTheSheetProperties() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x01BA, concat(le(6), new byte[] {0}, "Sheet7".getBytes(StandardCharsets.ISO_8859_1)));
        Sheet sheet = read(book(records.toByteArray()));
        HeaderRecord4 props = new HeaderRecord4();
        props.writeHeader(sheet);
        assertEquals("Sheet7", CryptoHelper.readLongString(props.data, 19));
    }

    /** A dialog sheet (WSBOOL bit 0x10) is written with the dialog bit of the sheet properties. */
    @Test
    public void dialogSheetReadKeepsItsDialogBitInTheSheetProperties() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x0081, le(0x0410));
        HeaderRecord4 props = new HeaderRecord4();
        props.writeHeader(read(book(records.toByteArray())));
        assertEquals(25, props.data[0]);
    }

    /** Book settings of the globals: the 1904 date system, the window's active sheet, a hidden sheet. */
    @Test
    public void readsBookSettings() throws Exception {
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        record(globals, 0x0022, le(1));
        // WINDOW1: position and size, options (tabs shown), active sheet 0, first tab 0, ratio 600
        record(globals, 0x003D, le(0, 0, 8000, 6000, 0x38, 0, 0, 1, 600));
        ByteArrayOutputStream cells = new ByteArrayOutputStream();
        byte[] file = book(globals.toByteArray(), cells.toByteArray());
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(file));
        assertTrue(document.getSettings().isDate1904());
        assertEquals(0, document.getBook().getActiveSheet());
    }

    /** The sheet records a writer puts around the cells (dimensions, options, print setup, window) are read through. */
    @Test
    public void readsTheUsualSheetRecords() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x0200, concat(le(0, 0, 1, 0, 0, 1, 0)));
        record(records, 0x0081, le(0x04C1));
        record(records, 0x0055, le(8));
        record(records, 0x0225, le(0, 255));
        record(records, 0x0080, new byte[8]);
        record(records, 0x0014, new byte[0]);
        record(records, 0x0015, new byte[0]);
        record(records, 0x0083, le(0));
        record(records, 0x0084, le(0));
        record(records, 0x002A, le(0));
        record(records, 0x002B, le(1));
        record(records, 0x00A1, concat(le(9, 100, 1, 1, 1, 0x44, 600, 600), new byte[16], le(1)));
        byte[] number = concat(le(0, 0, 15), new byte[8]);
        record(records, 0x0203, number);
        record(records, 0x023E, concat(le(0x06B6, 0, 0, 64, 0, 0, 0), new byte[4]));
        record(records, 0x00A0, le(3, 2));
        record(records, 0x001D, concat(new byte[] {3}, le(0, 0, 0, 1, 0, 0), new byte[] {0, 0}));
        // NOTE: a comment on A1 by object 1 whose drawing is not modelled
        record(records, 0x001C, concat(le(0, 0, 0, 1, 3), new byte[] {0}, "Ann".getBytes(StandardCharsets.ISO_8859_1), new byte[] {0}));
        Sheet sheet = read(book(records.toByteArray()));
        assertEquals(0x04C1, sheet.flagsValue);
        assertNotNull(sheet.getWorksheet().getCell(0, 0));
    }

    /** The printer settings (PLS): the block after its 2-byte type, joined across its CONTINUE records. */
    @Test
    public void readsPrinterSettingsJoinedAcrossContinueRecords() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x004D, concat(le(0), new byte[] {1, 2}));
        record(records, 0x003C, new byte[] {3, 4});
        Sheet sheet = read(book(records.toByteArray()));
        org.junit.Assert.assertArrayEquals(new byte[] {1, 2, 3, 4}, sheet.getPageSetup().printerSettings);
    }

    /** The globals records a writer puts before the sheets are read through. */
    @Test
    public void readsTheUsualGlobalsRecords() throws Exception {
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        record(globals, 0x00E1, le(0x04B0));
        record(globals, 0x00C1, le(0));
        record(globals, 0x00E2, new byte[0]);
        record(globals, 0x005C, new byte[112]);
        record(globals, 0x0042, le(0x04B0));
        record(globals, 0x0161, le(0));
        record(globals, 0x013D, le(1));
        record(globals, 0x009C, le(14));
        record(globals, 0x0019, le(0));
        record(globals, 0x0012, le(0));
        record(globals, 0x0013, le(0));
        record(globals, 0x01AF, le(0));
        record(globals, 0x01BC, le(0));
        record(globals, 0x0040, le(0));
        record(globals, 0x008D, le(0));
        record(globals, 0x000E, le(1));
        record(globals, 0x01B7, le(0));
        record(globals, 0x00DA, le(0));
        record(globals, 0x0160, le(1));
        record(globals, 0x008C, le(1, 1));
        record(globals, 0x00FF, concat(le(8), new byte[8]));
        ByteArrayOutputStream cells = new ByteArrayOutputStream();
        record(cells, 0x00FD, concat(le(0, 0, 15), le(0, 0)));
        Sheet sheet = read(book(globals.toByteArray(), cells.toByteArray()));
        assertEquals("hello", sheet.getWorksheet().getCell(0, 0).getStringValue());
    }

    /** A shared formula (SHRFMLA after its first cell) is kept once; the cells that refer to it find it. */
    @Test
    public void readsSharedFormulas() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        byte[] exp = {0x01, 0, 0, 0, 0}; // ptgExp: the shared formula whose first cell is A1
        for (int row = 0; row < 2; row++) {
            record(records, 0x0006, concat(le(row, 0, 15), new byte[8], le(0x08), new byte[4], le(exp.length), exp));
            if (row == 0) {
                byte[] shared = {0x1E, 5, 0}; // =5
                record(records, 0x04BC, concat(le(0, 1), new byte[] {0, 0, 0, 2}, le(shared.length), shared));
            }
        }
        Sheet sheet = read(book(records.toByteArray()));
        PortKey first = (PortKey) sheet.getWorksheet().getCell(0, 0).getValue();
        PortKey second = (PortKey) sheet.getWorksheet().getCell(1, 0).getValue();
        assertNotNull(first.getFormulaData());
        assertEquals(1, first.getFormulaData().getRange().lastRow);
        assertNotNull(second);
    }

    /**
     * A shared formula calculates at each of its cells: =C1+1 shared down A1:A2 (its reference
     * relative, 0x2C), so A2 reads C2.
     */
    @Test
    public void sharedFormulaCalculatesAtEachOfItsCells() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        byte[] exp = {0x01, 0, 0, 0, 0};
        for (int row = 0; row < 2; row++) {
            record(records, 0x0006, concat(le(row, 0, 15), new byte[8], le(0), new byte[4], le(exp.length), exp));
            if (row == 0) {
                byte[] shared = {0x2C, 0, 0, 2, (byte) 0xC0, 0x1E, 1, 0, 0x03};
                record(records, 0x04BC, concat(le(0, 1), new byte[] {0, 0, 0, 2}, le(shared.length), shared));
            }
            record(records, 0x0203, number(row, 2, 8 + 2 * row));
        }
        Workbook3 document = new Workbook3();
        document.setFileFormat(5);
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(book(records.toByteArray())));
        Sheet sheet = document.getBook().get(0);
        for (int row = 0; row < 2; row++) {
            PortKey cell = (PortKey) sheet.getWorksheet().getCell(row, 0).getValue();
            new CellCalc(sheet, 0, null).evaluate(cell);
            assertEquals(9.0 + 2 * row, ((NumberValue) cell.result).getValue(), 0.0);
        }
    }

    /** A conditional format (CONDFMT and its CF rule) keeps the rule's operator and its format's fill and colour. */
    @Test
    public void readsConditionalFormats() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        // one rule, id 1, over A1:A10
        record(records, 0x01B0, concat(le(1, 1 << 1, 0, 9, 0, 0, 1, 0, 9, 0, 0)));
        // CF: cell value greater than 5, with a solid fill of colour index 10
        byte[] formula = {0x1E, 5, 0};
        byte[] dxf = concat(new byte[] {0, 0, 0x08, 0x20}, new byte[2], new byte[] {0, 1 << 2, 10, 0});
        record(records, 0x01B1, concat(new byte[] {1, 5}, le(formula.length, 0), dxf, formula));
        Sheet sheet = read(book(records.toByteArray()));
        ConditionalRule rule = sheet.getConditionalFormats().get(0);
        Request condition = rule.getEntry(0);
        assertEquals(2, condition.operator);
        assertEquals(1, condition.getStyle().getFillPattern());
        // the fill's colour where the format writers read it (foregroundColor)
        Color fill = condition.getStyle().foregroundColor.resolveColor(null);
        assertEquals(sheet.getBook().getPalette().getColor(10).toArgb(), fill == null ? 0 : fill.toArgb());
    }

    /**
     * A cell format's alignments (XF byte 6) are kept in the formats' enumeration, so the XF writer
     * (HeaderBuilder) writes them back as read: centred, at the top.
     */
    @Test
    public void cellFormatAlignmentsAreWrittenBackAsRead() throws Exception {
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        fonts(globals, 400);
        for (int i = 0; i < 16; i++) {
            byte[] xf = new byte[20];
            xf[4] = (byte) (i == 15 ? 0x01 : 0xF5);
            xf[5] = (byte) (i == 15 ? 0x00 : 0xFF);
            xf[6] = (byte) (i == 15 ? 0x02 : 0x20);
            record(globals, 0x00E0, xf);
        }
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(book(globals.toByteArray(), new byte[0])));
        HeaderBuilder record = new HeaderBuilder();
        record.buildHeader(document.getBook().getCellStyles().get(15), 0);
        assertEquals(0x02, record.data[6] & 0x77);
    }

    /**
     * A differential format record (DXF) takes each property by its type, the numbering the binary
     * reader (FontStreamParser) uses: 0 fill pattern, 15 horizontal alignment, 25 weight, 36 height,
     * 13 and 10 a diagonal up border; the binary style sheet's DXF writer (PacketWriter2, as
     * DocumentSerializer runs it) writes each of them back.
     */
    @Test
    public void readsDifferentialFormatPropertiesByTheirTypes() throws Exception {
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        record(globals, 0x088D, concat(new byte[12], le(0, 0, 6), le(0, 5), new byte[] {1}, le(15, 5),
                new byte[] {2}, le(25, 6, 700), le(36, 8, 240, 0), le(13, 5), new byte[] {1},
                le(10, 14), new byte[8], le(1)));
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(book(globals.toByteArray(), new byte[0])));
        TableStyleElement read = document.getBook().getDifferentialFormats().get(0);
        PacketWriter2 writer = new PacketWriter2();
        writer.buildPackets(read, false, document);
        TableStyleElement written = FontStreamParser.parseCharProgram(writer.data, 0, document.getBook()).format;
        for (TableStyleElement format : new TableStyleElement[] {read, written}) {
            assertEquals(StyleMappings.mapElementIdUpTo18Copy(1), format.getFillPattern());
            assertEquals(StyleMappings.mapPatternCode(2), format.getHorizontalAlignment());
            assertTrue(format.getFont().isBold());
            assertEquals(12.0, format.getFont().getFontSize(), 0.0);
            assertEquals(StyleMappings.mapIdentityUpTo13(1), format.getBorders().getSide(32).getStyle());
        }
    }

    /**
     * A CF12 data bar as POI makes a default one (options 2: the bar with its values) reads as
     * showing its values.
     */
    @Test
    public void readsADataBarThatShowsItsValues() throws Exception {
        org.apache.poi.hssf.usermodel.HSSFSheet poiSheet = new org.apache.poi.hssf.usermodel.HSSFWorkbook().createSheet("Data");
        org.apache.poi.hssf.record.CFHeader12Record head = new org.apache.poi.hssf.record.CFHeader12Record(
                new org.apache.poi.ss.util.CellRangeAddress[] {new org.apache.poi.ss.util.CellRangeAddress(0, 9, 0, 0)}, 1);
        head.setNumberOfConditionalFormats(1);
        org.apache.poi.hssf.record.CFRule12Record bar = org.apache.poi.hssf.record.CFRule12Record.create(poiSheet,
                new org.apache.poi.hssf.record.common.ExtendedColor());
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        records.write(head.serialize());
        records.write(bar.serialize());
        Sheet sheet = read(book(records.toByteArray()));
        Request rule = sheet.getConditionalFormats().get(0).getEntry(0);
        assertEquals(3, rule.getKind());
        assertTrue(rule.getDataBar().isShowValue());
    }

    /**
     * A CF12 rule (after its CONDFMT12) takes its type from byte 12 and its comparison from byte 13
     * (POI's CFRule12Record): cell-value rules "greater than 5" and "not between 5 and 9".
     */
    @Test
    public void readsExtendedConditionalFormatRulesWithTheirOperators() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x0879, concat(new byte[12], le(2, 1 << 1), new byte[8], le(1, 0, 9, 0, 0)));
        byte[] five = {0x1E, 5, 0};
        byte[] nine = {0x1E, 9, 0};
        record(records, 0x087A, concat(new byte[12], new byte[] {1, 5}, le(3, 0), new byte[6], five,
                le(0), new byte[] {0}, le(1, 0), new byte[17]));
        record(records, 0x087A, concat(new byte[12], new byte[] {1, 2}, le(3, 3), new byte[6], five, nine,
                le(0), new byte[] {0}, le(2, 0), new byte[17]));
        Sheet sheet = read(book(records.toByteArray()));
        ConditionalRule format = sheet.getConditionalFormats().get(0);
        Request greater = format.getEntry(0);
        assertEquals(0, greater.getKind());
        assertEquals(2, greater.operator);
        Request notBetween = format.getEntry(1);
        assertEquals(0, notBetween.getKind());
        assertEquals(7, notBetween.operator);
    }

    /** A hyperlink record (a URL with a display text) and its tooltip record reach the sheet's links. */
    @Test
    public void readsHyperlinks() throws Exception {
        byte[] display = "Site\0".getBytes(StandardCharsets.UTF_16LE);
        byte[] url = "http://example.org/\0".getBytes(StandardCharsets.UTF_16LE);
        byte[] urlMoniker = new byte[16];
        urlMoniker[0] = (byte) 0xE0;
        byte[] link = concat(le(0, 0, 1, 1), new byte[16], le(2, 0), le(0x17, 0),
                le(5, 0), display, urlMoniker, le(url.length, 0), url);
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x01B8, link);
        byte[] tip = "More\0".getBytes(StandardCharsets.UTF_16LE);
        record(records, 0x0800, concat(le(0x0800, 0, 0, 1, 1), tip));
        Sheet sheet = read(book(records.toByteArray()));
        Hyperlink read = sheet.getHyperlinks().get(0);
        assertEquals("http://example.org/", read.getAddress());
        assertEquals("Site", read.text);
        // the tooltip, as the binary reader sets it and the binary writer writes it
        assertEquals("More", read.getTooltip());
    }

    /** A data validation list (DVAL and its DV record) reaches the sheet's validations. */
    @Test
    public void readsDataValidations() throws Exception {
        byte[] empty = {1, 0, 0, 0}; // an empty text: one character, the terminating zero
        byte[] formula = {0x1E, 5, 0};
        byte[] dv = concat(le(1, 0), empty, empty, empty, empty, le(formula.length, 0), formula, le(0, 0),
                le(1, 0, 9, 0, 0));
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x01B2, concat(le(0), new byte[8], le(0xFFFF, 0xFFFF), le(1, 0)));
        record(records, 0x01BE, dv);
        Sheet sheet = read(book(records.toByteArray()));
        assertEquals(1, sheet.getValidations().size());
        assertEquals(1, sheet.getValidations().get(0).getType());
    }

    @Test
    public void readsSheetsStringsAndCells() throws Exception {
        Workbook3 document = new Workbook3();
        Session session = new Session(document, null);
        session.openWorkbook(new PartContent(), new BufferedByteStream(smallBook()));
        Workbook4 book = document.getBook();
        assertEquals(1, book.getCount());
        Sheet sheet = book.get(0);
        assertEquals("Data", sheet.getName());
        Cell2 a1 = sheet.getWorksheet().getCell(0, 0);
        assertNotNull(a1);
        assertEquals(1.5, ((Number) a1.getValue()).doubleValue(), 0.0);
        assertEquals("hello", sheet.getWorksheet().getCell(0, 1).getStringValue());
    }

    /**
     * A book XOR-obfuscated (FILEPASS type 0) with the default password: after FILEPASS each
     * record body is encrypted (BOUNDSHEET past its stream offset, BOF left clear) as the format
     * has it, with POI's key functions; the reader decrypts it. A wrong verifier is refused.
     */
    @Test
    public void readsXorObfuscatedBook() throws Exception {
        String password = "VelvetSweatshop";
        int key = org.apache.poi.poifs.crypt.CryptoFunctions.createXorKey1(password);
        int verifier = org.apache.poi.poifs.crypt.CryptoFunctions.createXorVerifier1(password);
        Sheet sheet = read(xorEncrypted(password, key, verifier));
        assertEquals(1.5, ((Number) sheet.getWorksheet().getCell(0, 0).getValue()).doubleValue(), 0.0);
        assertEquals("hello", sheet.getWorksheet().getCell(0, 1).getStringValue());
        try {
            read(xorEncrypted(password, key, verifier ^ 1));
            org.junit.Assert.fail("a wrong verifier was accepted");
        } catch (FormulaException expected) {
            assertEquals("Invalid password.", expected.getMessage());
        }
    }

    private static byte[] xorEncrypted(String password, int key, int verifier) {
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        record(globals, 0x002F, le(0, key, verifier));
        byte[] file = smallBookWith(globals.toByteArray());
        byte[] xor = org.apache.poi.poifs.crypt.CryptoFunctions.createXorArray1(password);
        int pos = 0;
        boolean afterFilePass = false;
        while (pos + 4 <= file.length) {
            int id = (file[pos] & 0xFF) | (file[pos + 1] & 0xFF) << 8;
            int size = (file[pos + 2] & 0xFF) | (file[pos + 3] & 0xFF) << 8;
            int start = pos + 4;
            if (afterFilePass && id != 0x0809) {
                for (int i = id == 0x0085 ? 4 : 0; i < size; i++) {
                    int value = (file[start + i] ^ xor[(start + i + size) & 15]) & 0xFF;
                    file[start + i] = (byte) (value >>> 3 | value << 5);
                }
            }
            afterFilePass |= id == 0x002F;
            pos = start + size;
        }
        return file;
    }

    /** smallBook() with more records in the globals before the sheet entry. */
    private static byte[] smallBookWith(byte[] globalRecords) {
        ByteArrayOutputStream sheet = new ByteArrayOutputStream();
        byte[] number = concat(le(0, 0, 15), new byte[8]);
        long bits = Double.doubleToLongBits(1.5);
        for (int i = 0; i < 8; i++) {
            number[6 + i] = (byte) (bits >>> (8 * i));
        }
        record(sheet, 0x0203, number);
        record(sheet, 0x00FD, concat(le(0, 1, 15), le(0, 0)));
        return book(globalRecords, sheet.toByteArray());
    }

    /**
     * A book encrypted with RC4 CryptoAPI (POI's FILEPASS record and encryptor, default
     * password): the records after FILEPASS are encrypted by stream position in 1024-byte blocks,
     * and the summary streams lie encrypted in the "encryption" stream; the reader decrypts both.
     */
    @Test
    public void readsCryptoApiEncryptedBookAndSummary() throws Exception {
        org.apache.poi.hssf.record.FilePassRecord filePass =
                new org.apache.poi.hssf.record.FilePassRecord(org.apache.poi.poifs.crypt.EncryptionMode.cryptoAPI);
        org.apache.poi.poifs.crypt.cryptoapi.CryptoAPIEncryptor encryptor =
                (org.apache.poi.poifs.crypt.cryptoapi.CryptoAPIEncryptor) filePass.getEncryptionInfo().getEncryptor();
        encryptor.confirmPassword("VelvetSweatshop");
        byte[] file = smallBookWith(filePass.serialize());
        int pos = 0;
        boolean afterFilePass = false;
        while (pos + 4 <= file.length) {
            int id = (file[pos] & 0xFF) | (file[pos + 1] & 0xFF) << 8;
            int size = (file[pos + 2] & 0xFF) | (file[pos + 3] & 0xFF) << 8;
            int start = pos + 4;
            if (afterFilePass && id != 0x0809) {
                for (int i = id == 0x0085 ? 4 : 0; i < size; i++) {
                    int at = start + i;
                    javax.crypto.Cipher block = encryptor.initCipherForBlock(null, at / 1024);
                    file[at] ^= block.update(new byte[at % 1024 + 1])[at % 1024];
                }
            }
            afterFilePass |= id == 0x002F;
            pos = start + size;
        }
        org.apache.poi.hpsf.SummaryInformation info = org.apache.poi.hpsf.PropertySetFactory.newSummaryInformation();
        info.setTitle("Budget");
        ByteArrayOutputStream summary = new ByteArrayOutputStream();
        info.write(summary);
        org.apache.poi.poifs.filesystem.POIFSFileSystem entries = new org.apache.poi.poifs.filesystem.POIFSFileSystem();
        entries.createDocument(new java.io.ByteArrayInputStream(summary.toByteArray()), "\u0005SummaryInformation");
        org.apache.poi.poifs.filesystem.POIFSFileSystem container = new org.apache.poi.poifs.filesystem.POIFSFileSystem();
        encryptor.setSummaryEntries(container.getRoot(), "encryption", entries);
        PartContent part = new PartContent();
        try (java.io.InputStream in = container.createDocumentInputStream("encryption")) {
            part.getRoot().putEntry("encryption", new BufferedByteStream(in.readAllBytes()));
        }
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(part, new BufferedByteStream(file));
        Sheet sheet = document.getBook().get(0);
        assertEquals(1.5, ((Number) sheet.getWorksheet().getCell(0, 0).getValue()).doubleValue(), 0.0);
        assertEquals("hello", sheet.getWorksheet().getCell(0, 1).getStringValue());
        assertEquals("Budget", document.getWorkbook().getSummaryInfo().get("Title").getValue());
    }

    /** PROTECT, SCENPROTECT and OBJPROTECT read into the sheet protection as the legacy writer asks it back. */
    @Test
    public void sheetProtectionRecordsAnswerWhatTheyProtect() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x0012, le(1));
        record(records, 0x00DD, le(1));
        record(records, 0x0063, le(0));
        CellFormatFlags protection = read(book(records.toByteArray())).getProtection();
        assertFalse(protection.allowsContents());
        assertFalse(protection.allowsScenarios());
        assertTrue(protection.allowsObjects());

        records = new ByteArrayOutputStream();
        record(records, 0x0012, le(0));
        record(records, 0x00DD, le(0));
        record(records, 0x0063, le(1));
        protection = read(book(records.toByteArray())).getProtection();
        assertTrue(protection.allowsContents());
        assertTrue(protection.allowsScenarios());
        assertFalse(protection.allowsObjects());
    }

    /**
     * OBJPROTECT and SCENPROTECT go to the fields the binary reader and writer (FlagsRecord bytes
     * 6 and 10) keep objects and scenarios in, not to the enhanced protection's cell selection
     * bits that a later FEATHEADR sets.
     */
    @Test
    public void objectAndScenarioProtectionOutlastTheEnhancedProtection() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x0063, le(1));
        record(records, 0x00DD, le(1));
        byte[] options = new byte[23];
        options[12] = 2;
        record(records, 0x0867, options);
        CellFormatFlags protection = read(book(records.toByteArray())).getProtection();
        assertFalse(protection.allowsObjects());
        assertFalse(protection.allowsScenarios());
        assertTrue(protection.isPrintable());
        assertTrue(protection.isVisible());
    }

    /** The scenario manager (174) written by SubtableRecord reads back its changing cells' area. */
    @Test
    public void scenarioManagerAreaReadsBack() throws Exception {
        ScenarioManager written = new ScenarioManager();
        written.rangeList = new java.util.ArrayList();
        written.rangeList.add(RangeBounds2.of(1, 2, 5, 3));
        SubtableRecord record = new SubtableRecord(written);
        BufferedByteStream out = new BufferedByteStream();
        record.write(new RecordVisitor(out));
        RangeBounds2 read = (RangeBounds2) read(book(out.toByteArray())).getSegment().rangeList.get(0);
        assertEquals("1 2 5 3", read.firstRow + " " + read.firstColumn + " " + read.lastRow + " " + read.lastColumn);
    }

    /** A scenario (175) written by NameTable reads back its name, flags and input cell. */
    @Test
    public void scenarioReadsBackItsLockedAndHiddenFlags() throws Exception {
        ScenarioManager written = new ScenarioManager();
        Scenario scenario = scenario("Best", 1, 2, "5");
        scenario.setLocked(true);
        written.scenarios.add(scenario);
        BufferedByteStream out = new BufferedByteStream();
        new SubtableRecord(written).write(new RecordVisitor(out));
        new NameTable(scenario).write(new RecordVisitor(out));
        Scenario read = read(book(out.toByteArray())).getSegment().get(0);
        assertEquals("Best", read.name);
        assertTrue(read.isLocked());
        assertFalse(read.isHidden());
        assertEquals(2, read.getPositions().get(0).column);
    }
}
