package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.ByteReader;
import app.chart.common.util.io.BufferedByteStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The binary sheet part read into the sheet model (RecordParser). */
public class RecordParserTest {

    private final Workbook3 document = new Workbook3();
    private final Sheet sheet;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public RecordParserTest() {
        Workbook4 book = document.getBook();
        sheet = new Sheet(book, "Data");
        book.sheets.add(sheet);
    }

    private void record(int id, byte[] body) {
        record(out, id, body);
    }

    /** A record of the binary sheet part: var-int id, var-int length, body. */
    static void record(ByteArrayOutputStream out, int id, byte[] body) {
        varint(out, id);
        varint(out, body.length);
        out.write(body, 0, body.length);
    }

    static void varint(ByteArrayOutputStream out, int value) {
        while (value >= 128) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    static byte[] bytes(int size, int... intsAt) {
        byte[] b = new byte[size];
        for (int i = 0; i + 1 < intsAt.length; i += 2) {
            for (int k = 0; k < 4; k++) {
                b[intsAt[i] + k] = (byte) (intsAt[i + 1] >> (8 * k));
            }
        }
        return b;
    }

    private static void putDouble(byte[] b, int at, double value) {
        long bits = Double.doubleToLongBits(value);
        for (int k = 0; k < 8; k++) {
            b[at + k] = (byte) (bits >> (8 * k));
        }
    }

    private static void putText(byte[] b, int at, String s) {
        byte[] chars = s.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(bytes(4, 0, s.length()), 0, b, at, 4);
        System.arraycopy(chars, 0, b, at + 4, chars.length);
    }

    private final SheetContext context = new SheetContext();

    private void parse() {
        varint(out, 130);
        out.write(0);
        context.sheet = sheet;
        new RecordParser(new ParseContext2(document, document, new ReaderIndexMaps()))
                .parse(context, new RecordStream(new BufferedByteStream(out.toByteArray())));
    }

    /** Rows and their cells: numbers, RK numbers, inline and shared strings, booleans, a formula with its result. */
    @Test
    public void readsRowsAndCells() {
        document.getWorkbook().sharedPool.addString("shared");
        record(145, new byte[0]);
        byte[] row = bytes(12, 0, 2, 8, 300);
        row[11] = 0x10;
        record(0, row);
        byte[] number = bytes(16, 0, 1);
        putDouble(number, 8, 2.5);
        record(5, number);
        byte[] inline = bytes(16, 0, 2);
        putText(inline, 8, "hi");
        record(6, inline);
        byte[] bool = bytes(9, 0, 3);
        bool[8] = 1;
        record(4, bool);
        record(2, bytes(12, 0, 4, 8, (7 << 2) | 2));
        record(7, bytes(12, 0, 5, 8, 0));
        byte[] formula = bytes(21, 0, 6);
        putDouble(formula, 8, 3.0);
        formula[18] = 0x1E; // an integer token: 3
        formula[19] = 3;
        record(9, formula);
        byte[] error = bytes(9, 0, 7);
        error[8] = 7; // #DIV/0!
        record(3, error);
        record(146, new byte[0]);
        parse();

        Worksheet cells = sheet.getWorksheet();
        assertEquals(2.5, ((Number) cells.getCell(2, 1).getValue()).doubleValue(), 0);
        assertEquals("hi", cells.getCell(2, 2).getStringValue());
        assertEquals(Boolean.TRUE, cells.getCell(2, 3).getValue());
        assertEquals(7.0, ((Number) cells.getCell(2, 4).getValue()).doubleValue(), 0);
        assertEquals("shared", cells.getCell(2, 5).getStringValue());
        Cell2 formulaCell = cells.getCell(2, 6);
        assertTrue(formulaCell.isFormula());
        assertEquals(3.0, ((Number) ((PortKey) formulaCell.getValue()).result).doubleValue(), 0);
        assertTrue(cells.getCellStore().getRow(2, false, false, false).isHidden());
        // an error cell stays an error (kind 3, its code), not the error's text
        assertEquals(3, cells.getCell(2, 7).getKind());
        assertEquals(7, ((Number) cells.getCell(2, 7).getValue()).intValue());
    }

    /** Sheet properties, merged areas and row breaks. */
    @Test
    public void readsSheetLayout() {
        byte[] props = new byte[31];
        props[0] = 0x40;
        System.arraycopy(bytes(8, 0, -1, 4, -1), 0, props, 11, 8);
        putText(props, 19, "Code");
        record(147, props);
        record(177, bytes(4, 0, 1));
        record(176, bytes(16, 0, 1, 4, 2, 8, 3, 12, 4));
        record(178, new byte[0]);
        record(392, bytes(8, 0, 1));
        record(396, bytes(20, 0, 10, 4, 0, 8, 255));
        record(393, new byte[0]);
        parse();

        assertTrue(sheet.summaryBelow);
        assertFalse(sheet.summaryRight);
        assertEquals("Code", sheet.codeName);
        RangeBounds2 merged = sheet.getWorksheet().mergedAreas.getItem(0);
        assertEquals(1, merged.firstRow);
        assertEquals(4, merged.lastColumn);
        assertEquals(1, sheet.getRowBreaks().getCount());
    }

    /** A conditional format: its area and a "greater than" cell value rule with its priority. */
    @Test
    public void readsConditionalFormat() {
        record(461, bytes(28, 0, 1, 8, 1, 12, 0, 16, 9, 20, 0, 24, 2));
        byte[] rule = bytes(46, 0, 1, 8, -1, 16, 5, 42, -1);
        rule[12] = 3;
        rule[28] = 2;
        record(463, rule);
        record(464, new byte[0]);
        record(462, new byte[0]);
        parse();

        ConditionalRule format = sheet.getConditionalFormats().get(0);
        assertEquals(9, ((RangeBounds2) format.areas.get(0)).lastRow);
        Request read = format.getRule(0);
        assertEquals(0, read.getKind());
        assertEquals(2, read.getOperator());
        assertEquals(3, read.getPriority());
        assertTrue(read.isStopIfTrue());
    }

    /** A sparkline group written by its record (ChartFormatRecord) reads back. */
    @Test
    public void sparklineGroupRoundTrip() {
        SparklineGroup group = new SparklineGroup(sheet.getSparklineGroups());
        group.setSeriesColor(new Band(false, 2, 0x336699));
        group.setLineWeight(1.5);
        group.setType(2);
        record(1041, new ChartFormatRecord(group).data);
        record(1059, new byte[0]);
        parse();

        SparklineGroup read = sheet.getSparklineGroups().get(0);
        assertEquals(2, read.getSeriesColor().getKind());
        assertEquals(0x336699, read.getSeriesColor().getValue());
        assertTrue(read.getNegativeColor().isAuto());
        assertEquals(1.5, read.getLineWeight(), 0);
        assertEquals(2, read.getType());
    }

    /** Records the sheet writers make (custom view, hyperlink) read back into the sheet. */
    @Test
    public void writtenViewAndHyperlinkReadBack() {
        Worksheet2 view = new Worksheet2(sheet);
        view.guid = app.chart.common.util.Guid.DEFAULT;
        view.tabId = 3;
        view.setZoom(85);
        view.setShowGridlines(false);
        view.setTabSelected(true);
        view.setTopRow(10);
        record(422, new byte[0]);
        record(423, new FeatureRecord(view).data);
        record(424, new byte[0]);
        record(425, new byte[0]);
        Hyperlink link = new Hyperlink(null, RangeBounds2.of(2, 1, 2, 1));
        link.address = "Sheet2!A1";
        link.setTooltip("Next sheet");
        HyperlinkEntry entry = new HyperlinkEntry();
        entry.ref = link;
        entry.mode = 2;
        NameRecordEncoder hyperlink = new NameRecordEncoder();
        hyperlink.encodeRecord(entry);
        record(494, hyperlink.data);
        parse();

        Worksheet2 read = sheet.getCustomViews().get(0);
        assertEquals(3, read.tabId);
        assertEquals(85, read.getZoom());
        assertFalse(read.isShowGridlines());
        assertTrue(read.isTabSelected());
        assertEquals(10, read.getTopRow());
        Hyperlink readLink = sheet.getHyperlinks().get(0);
        assertEquals("Sheet2!A1", readLink.getAddress());
        assertEquals("Next sheet", readLink.getTooltip());
        assertEquals(2, readLink.getLocation().firstRow);
    }

    /** The sheet protection record its writer (FlagsRecord) makes reads back flag for flag. */
    @Test
    public void protectionReadsBack() {
        CellFormatFlags written = new CellFormatFlags();
        written.setCode(0xCC3D);
        written.setItalic(false);
        written.setStrikeout(true);
        written.setWrap(true);
        written.setLocked(true);
        written.setVisible(false);
        record(535, new FlagsRecord(written).data);
        parse();

        CellFormatFlags read = sheet.getProtection();
        byte[] again = new FlagsRecord(read).data;
        assertEquals(0xCC3D, read.getLength());
        org.junit.Assert.assertArrayEquals(new FlagsRecord(written).data, again);
    }

    /** The page setup records the tree writes (margins, print options, header and footer, page setup) read back as written. */
    @Test
    public void pageSetupReadsBack() {
        Spec written = new Sheet(document.getBook(), "Other").getPageSetup();
        written.setLeftMargin(0.5);
        written.setFooterMargin(0.25);
        written.setHorizontalCentered(true);
        written.setPrintGridLines(true);
        written.setOddHeader(1, "Title");
        written.setPaperSize(9);
        written.setOrientation(2);
        written.setScale(85);
        RecordBuilder strings = new RecordBuilder();
        strings.buildData(written);
        record(476, new MatrixRecord(written).data);
        record(477, new TextFlagsRecord(written).data);
        record(478, new DimensionRecord(written).data);
        record(479, strings.data);
        parse();

        Spec read = sheet.getPageSetup();
        org.junit.Assert.assertArrayEquals(new MatrixRecord(written).data, new MatrixRecord(read).data);
        org.junit.Assert.assertArrayEquals(new TextFlagsRecord(written).data, new TextFlagsRecord(read).data);
        org.junit.Assert.assertArrayEquals(new DimensionRecord(written).data, new DimensionRecord(read).data);
        RecordBuilder again = new RecordBuilder();
        again.buildData(read);
        org.junit.Assert.assertArrayEquals(strings.data, again.data);
    }

    /**
     * An area is first row, last row, first column, last column (4 bytes each) in every record: a
     * data validation (64) and a conditional format's extension start (1046, a BinaryBlock) read back.
     */
    @Test
    public void writtenAreasReadBackRowsAndColumns() {
        ExtendedRecord validation = new ExtendedRecord(sheet.getValidations());
        validation.areas.add(RangeBounds2.of(1, 2, 5, 3));
        BinaryRecordEncoder encoder = new BinaryRecordEncoder();
        encoder.encode(validation);
        record(573, new byte[0]);
        record(64, encoder.data);
        record(574, new byte[0]);
        parse();

        RangeBounds2 read = (RangeBounds2) sheet.getValidations().get(0).areas.get(0);
        assertEquals("1 2 5 3", read.firstRow + " " + read.firstColumn + " " + read.lastRow + " " + read.lastColumn);
        assertEquals(5, ByteReader.readInt(encoder.data, 12));

        ConditionalRule format = new ConditionalRule(sheet.getConditionalFormats());
        format.areas.add(RangeBounds2.of(4, 0, 9, 2));
        BinaryBlock written = new BinaryBlock(format);
        byte[] data = new byte[written.sizeOf()];
        written.writeTo(data, 0);
        BinaryBlock block = new BinaryBlock();
        block.readFrom(data, 0);
        RangeBounds2 area = (RangeBounds2) block.collectItems().get(0);
        assertEquals("4 0 9 2", area.firstRow + " " + area.firstColumn + " " + area.lastRow + " " + area.lastColumn);
        // a format without areas: its empty group reads back and is sized and written again
        BinaryBlock none = new BinaryBlock(new ConditionalRule(sheet.getConditionalFormats()));
        byte[] empty = new byte[none.sizeOf()];
        none.writeTo(empty, 0);
        BinaryBlock again = new BinaryBlock();
        again.readFrom(empty, 0);
        assertEquals(empty.length, again.writeTo(new byte[again.sizeOf()], 0));
    }

    /** An OLE object's record (639) written from the object reads back its program id, aspect and update flag. */
    @Test
    public void oleObjectRecordReadsBackItsProgramIdAndFlags() {
        OleObject ole = new OleObject(new ShapeList(document.getBook(), sheet, new DrawingGroup(), sheet, -1));
        ole.setProgId("Package");
        ole.setAsIcon(true);
        ole.setAutoUpdate(true);
        EntryInfo info = new EntryInfo();
        info.icon = ole;
        info.title = "_x0000_s1025";
        info.summary = "rId3";
        record(639, new HeaderRecord(info).data);
        // the sheet part's relationships, as its reader gives them: the object's part
        context.relationships = new java.util.HashMap();
        context.relationships.put("rId3", new Relationship("rId3", "oleObject", "../embeddings/oleObject1.bin", false));
        parse();

        EmbeddedObject read = (EmbeddedObject) context.embeddedObjects.get("\u0000s1025");
        assertEquals("../embeddings/oleObject1.bin", read.target);
        assertEquals("Package", read.progId);
        assertTrue(read.iconic);
        assertTrue(read.autoUpdate);
        assertFalse(read.linked);
    }

    /** A BinaryBlock's relationship id (flag 8) is a 4-byte count and its characters: what follows is read where it was written. */
    @Test
    public void binaryBlockLabelIsSizedAsWritten() {
        BinaryBlock written = new BinaryBlock();
        written.label = "rId1";
        byte[] data = new byte[written.sizeOf() + 1];
        int end = written.writeTo(data, 0);
        data[end] = 7;
        BinaryBlock read = new BinaryBlock();
        int at = read.readFrom(data, 0);
        assertEquals("rId1", read.label);
        assertEquals(7, data[at]);
    }

    /** A column run's width, format, hidden flag and outline level go to each of its columns. */
    @Test
    public void readsColumnRuns() {
        int padding = Rounding.getPadding(document.getWorkbook());
        byte[] columns = bytes(18, 0, 2, 4, 3, 8, padding + 2560, 12, 0);
        columns[16] = 1;
        columns[17] = 0x11;
        record(60, columns);
        parse();

        for (int column = 2; column <= 3; column++) {
            HorizontalMetric read = sheet.getWorksheet().getColumns().get(column);
            assertEquals(10.0, read.getWidth(), 1e-9);
            assertTrue(read.isHidden());
            assertEquals(1, read.getOutlineLevel());
            assertTrue((read.getFlags() & HorizontalMetric.COLLAPSED) != 0);
        }
        assertFalse(sheet.getWorksheet().getColumns().get(4).isHidden());
    }
}
