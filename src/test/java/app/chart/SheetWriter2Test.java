package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

/** Writing a sheet part with its cell rows (SheetWriter2), read back by RecordParser. */
public class SheetWriter2Test {

    private static byte[] write(Workbook3 document, Sheet sheet) {
        WorkbookHandle handle = new WorkbookHandle(document);
        handle.formatInfo = StylesWriter.create(handle);
        SheetWriter2 writer = new SheetWriter2(handle, new SheetPart(sheet));
        writer.target = new BufferedByteStream();
        writer.writeContent();
        return writer.target.toByteArray();
    }

    /** The part read into a new book that holds the writing book's shared strings (its strings part). */
    private static Sheet read(byte[] part, Workbook3 written) {
        Workbook3 document = new Workbook3();
        DataFormatTable strings = written.getBook().sharedPool;
        for (int i = 0; i < strings.size(); i++) {
            document.getBook().sharedPool.addString(strings.get(i));
        }
        Sheet sheet = new Sheet(document.getBook(), "Read");
        document.getBook().sheets.add(sheet);
        SheetContext context = new SheetContext();
        context.sheet = sheet;
        new RecordParser(new ParseContext2(document, document, new ReaderIndexMaps()))
                .parse(context, new RecordStream(new BufferedByteStream(part)));
        return sheet;
    }

    /** A new sheet "Data" of the book. */
    private static Sheet dataSheet(Workbook3 document) {
        Sheet sheet = new Sheet(document.getBook(), "Data");
        document.getBook().sheets.add(sheet);
        return sheet;
    }

    /** The sheet as SheetWriter2 writes it with no style sheet writer (a legacy-read book's). */
    private static byte[] writeUnstyled(Workbook3 document, Sheet sheet) {
        SheetWriter2 writer = new SheetWriter2(new WorkbookHandle(document), new SheetPart(sheet));
        writer.target = new BufferedByteStream();
        writer.writeContent();
        return writer.target.toByteArray();
    }

    /** A legacy binary book (SessionTest.book's bytes) as Session reads it. */
    private static Workbook3 legacyBook(byte[] file) throws Exception {
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(), new BufferedByteStream(file));
        return document;
    }

    /** A book whose formats are the style sheet FontStreamParserTest reads. */
    private static Workbook3 styledBook() {
        Workbook3 document = new Workbook3();
        new FontStreamParser(new ParseContext2(document, document, new ReaderIndexMaps()))
                .parseFont(new ByteReader(FontStreamParserTest.styleSheet()));
        return document;
    }

    /** A rule of the kind in a new conditional format over the area, added to the sheet. */
    private static Request addRule(Sheet sheet, RangeBounds2 area, int kind) {
        ConditionalRule format = new ConditionalRule(sheet.getConditionalFormats());
        format.areas.add(area);
        Request rule = new Request(format);
        rule.setKind(kind);
        format.add(rule);
        sheet.getConditionalFormats().add(format);
        return rule;
    }

    /** A legacy book's page setup, as Session reads it, is the one the binary sheet writer writes. */
    @Test
    public void legacyReadPageSetupIsWrittenBack() throws Exception {
        long bits = Double.doubleToLongBits(1.25);
        byte[] records = new byte[4 + 8 + 4 + 8];
        records[0] = 0x26;
        records[2] = 8;
        for (int i = 0; i < 8; i++) {
            records[4 + i] = (byte) (bits >>> (8 * i));
        }
        // HEADER: 5 one-byte characters
        System.arraycopy(new byte[] {0x14, 0, 8, 0, 5, 0, 0, '&', 'C', 'T', 'o', 'p'}, 0, records, 12, 12);
        Workbook3 document = legacyBook(SessionTest.book(records));
        Spec read = read(writeUnstyled(document, document.getBook().get(0)), document).getPageSetup();
        assertEquals(1.25, read.getLeftMargin(), 0);
        assertEquals("&CTop", read.getText(true, 1));
    }

    /** Deleting columns of a legacy-read sheet moves the column page breaks that the sheet writer writes. */
    @Test
    public void deletedColumnsMoveTheReadPageBreaks() throws Exception {
        // VERTICALPAGEBREAKS: one break before column 5, rows 0 to 65535
        byte[] records = {0x1A, 0, 8, 0, 1, 0, 5, 0, 0, 0, (byte) 0xFF, (byte) 0xFF};
        Workbook3 document = legacyBook(SessionTest.book(records));
        Sheet sheet = document.getBook().get(0);
        sheet.getWorksheet().removeRows(0, 2, false);
        PageBreakList breaks = read(writeUnstyled(document, sheet), document).getColumnBreaks();
        assertEquals(1, breaks.getCount());
        assertEquals(3, breaks.get(0).getSize());
    }

    /** The deepest row and column outline levels of a legacy-read sheet are the ones the sheet writer writes. */
    @Test
    public void legacyReadOutlineLevelsAreWrittenBack() throws Exception {
        byte[] records = {
            // ROW 1, columns 0-1, 300 twips, outline level 2
            0x08, 0x02, 16, 0, 1, 0, 0, 0, 1, 0, 0x2C, 0x01, 0, 0, 0, 0, 2, 0, 0, 0,
            // COLINFO column 3, width 2560, format 15, outline level 1
            0x7D, 0, 12, 0, 3, 0, 3, 0, 0, 10, 15, 0, 0, 1, 0, 0};
        // the globals' fonts and cell formats (FONT, XF) that the style sheet writer needs
        java.io.ByteArrayOutputStream globals = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < 21; i++) {
            byte[] body = i < 5 ? new byte[] {(byte) 200, 0, 0, 0, 8, 0, (byte) 144, 1, 0, 0, 0, 0, 0, 0, 1, 0, 'A'}
                    : new byte[] {0, 0, 0, 0, (byte) (i < 20 ? 0xF5 : 1), (byte) (i < 20 ? 0xFF : 0), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            globals.write(new byte[] {(byte) (i < 5 ? 0x31 : 0xE0), 0, (byte) body.length, 0}, 0, 4);
            globals.write(body, 0, body.length);
        }
        Workbook3 document = legacyBook(SessionTest.book(globals.toByteArray(), records));
        Worksheet read = read(write(document, document.getBook().get(0)), document).getWorksheet();
        assertEquals(2, read.getPrintFlags());
        assertEquals(1, read.getDefaultStyleFlags());
    }

    /** A legacy-read sheet's window options (no grid lines; headers, zeros, selected) are the view the sheet writer writes. */
    @Test
    public void legacyReadWindowOptionsAreWrittenBack() throws Exception {
        // WINDOW2: options 0x294 (headers, zeros, outline symbols, selected), top-left A1, grid colour 64
        byte[] records = {0x3E, 0x02, 18, 0, (byte) 0x94, 0x02, 0, 0, 0, 0, 64, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        Workbook3 document = legacyBook(SessionTest.book(records));
        Sheet read = read(writeUnstyled(document, document.getBook().get(0)), document);
        org.junit.Assert.assertFalse(read.isShowGridLines());
        assertTrue(read.isShowHeaders());
        assertTrue(read.isShowZeros());
        assertTrue(read.isSelected());
    }

    /**
     * A legacy book whose sheet has one custom view (USERSVIEWBEGIN, view id 1, with each pair of at
     * setting a byte of its body; the records inner; USERSVIEWEND), written unstyled and read back.
     */
    private static Sheet withCustomView(byte[] inner, int... at) throws Exception {
        byte[] records = new byte[4 + 64 + inner.length + 6];
        System.arraycopy(new byte[] {(byte) 0xAA, 0x01, 64, 0, 1}, 0, records, 0, 5);
        for (int i = 0; i < at.length; i += 2) {
            records[4 + at[i]] = (byte) at[i + 1];
        }
        System.arraycopy(inner, 0, records, 68, inner.length);
        System.arraycopy(new byte[] {(byte) 0xAB, 0x01, 2, 0, 1, 0}, 0, records, 68 + inner.length, 6);
        Workbook3 document = legacyBook(SessionTest.book(records));
        return read(writeUnstyled(document, document.getBook().get(0)), document);
    }

    /** A legacy-read custom view's first visible cell is the one the sheet writer writes. */
    @Test
    public void legacyReadCustomViewKeepsItsFirstVisibleCell() throws Exception {
        // zoom 85, visible rows 10-40 and columns 3-9
        Worksheet2 read = withCustomView(new byte[0], 20, 85, 36, 10, 38, 40, 40, 3, 42, 9).getCustomViews().get(0);
        assertEquals(85, read.getZoom());
        assertEquals(10, read.getTopRow());
        assertEquals(3, read.getLeftColumn());
    }

    /** A legacy-read tab colour given as a palette index only is the colour the sheet writer writes. */
    @Test
    public void legacyReadTabColorIndexIsWrittenBack() throws Exception {
        // SHEETEXT (20 bytes): the future record head, its size, then palette index 10
        byte[] records = new byte[24];
        records[0] = 0x62;
        records[1] = 0x08;
        records[2] = 20;
        records[4] = 0x62;
        records[5] = 0x08;
        records[16] = 20;
        records[20] = 10;
        Workbook3 document = legacyBook(SessionTest.book(records));
        Band read = read(writeUnstyled(document, document.getBook().get(0)), document).tabColor;
        assertEquals(Band.INDEXED, read.getKind());
        assertEquals(10, read.getValue());
    }

    /** A legacy-read sheet's print options (centred across and down, headings, grid lines) are the ones the sheet writer writes. */
    @Test
    public void legacyReadPrintOptionsAreWrittenBack() throws Exception {
        // HCENTER, VCENTER, PRINTHEADERS, PRINTGRIDLINES: each on
        byte[] records = {(byte) 0x83, 0, 2, 0, 1, 0, (byte) 0x84, 0, 2, 0, 1, 0, 0x2A, 0, 2, 0, 1, 0, 0x2B, 0, 2, 0, 1, 0};
        Workbook3 document = legacyBook(SessionTest.book(records));
        Spec read = read(writeUnstyled(document, document.getBook().get(0)), document).getPageSetup();
        assertTrue(read.isCenterHorizontally());
        assertTrue(read.isCenterVertically());
        assertTrue(read.isPrintHeaders());
        assertTrue(read.isPrintGridlines());
    }

    /** A legacy-read sheet fitted to pages (WSBOOL 0x100) reads back fitted, with its page counts. */
    @Test
    public void legacyReadFitToPagesIsWrittenBack() throws Exception {
        // WSBOOL: fit to pages; SETUP: paper 9, scale 85, fit 2 pages across and 4 down
        byte[] setup = new byte[34];
        setup[0] = 9;
        setup[2] = 85;
        setup[6] = 2;
        setup[8] = 4;
        byte[] records = new byte[4 + 2 + 4 + 34];
        System.arraycopy(new byte[] {(byte) 0x81, 0, 2, 0, (byte) 0xC1, 0x05, (byte) 0xA1, 0, 34, 0}, 0, records, 0, 10);
        System.arraycopy(setup, 0, records, 10, 34);
        Workbook3 document = legacyBook(SessionTest.book(records));
        Spec read = read(writeUnstyled(document, document.getBook().get(0)), document).getPageSetup();
        org.junit.Assert.assertFalse(read.isUseScale());
        assertEquals(2, read.getFitWidth());
        assertEquals(4, read.getFitHeight());
    }

    /** A legacy-read custom view fitted to pages, on a sheet printed at a scale, keeps its page counts. */
    @Test
    public void legacyReadCustomViewKeepsItsFitToPages() throws Exception {
        // the view fitted to pages (0x400), its SETUP (fit 2 pages across, 4 down)
        byte[] setup = java.util.Arrays.copyOf(new byte[] {(byte) 0xA1, 0, 34, 0, 9, 0, 85, 0, 0, 0, 2, 0, 4, 0}, 4 + 34);
        Spec read = withCustomView(setup, 33, 0x04).getCustomViews().get(0).getPageSetup();
        assertEquals(2, read.getFitWidth());
        assertEquals(4, read.getFitHeight());
    }

    /** A legacy-read custom view's frozen panes stay the view's: the sheet itself is not frozen. */
    @Test
    public void legacyReadCustomViewKeepsItsFrozenPanes() throws Exception {
        // the view frozen (0x8000), its PANE (split at column 1, row 2)
        Sheet read = withCustomView(new byte[] {0x41, 0, 10, 0, 1, 0, 2, 0, 2, 0, 1, 0, 0, 0}, 33, 0x80);
        assertTrue(read.getCustomViews().get(0).isFrozen());
        org.junit.Assert.assertFalse(read.isFrozen());
    }

    /** A legacy-read sheet shown in page break preview (WINDOW2 0x800) is written in that view. */
    @Test
    public void legacyReadPageBreakPreviewIsWrittenBack() throws Exception {
        byte[] records = {0x3E, 0x02, 18, 0, (byte) 0xB6, 0x0A, 0, 0, 0, 0, 64, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        Workbook3 document = legacyBook(SessionTest.book(records));
        assertEquals(1, read(writeUnstyled(document, document.getBook().get(0)), document).getViewType());
    }

    /** A legacy-read sheet whose rows are hidden by default (DEFAULTROWHEIGHT's zero-height flag) is written so. */
    @Test
    public void legacyReadZeroHeightRowsAreWrittenHidden() throws Exception {
        // DEFAULTROWHEIGHT: flags 2 (rows hidden), 300 twips when shown
        byte[] records = {0x25, 0x02, 4, 0, 2, 0, 0x2C, 0x01};
        Workbook3 document = legacyBook(SessionTest.book(records));
        assertEquals(0, read(writeUnstyled(document, document.getBook().get(0)), document).getWorksheet().getDefaultRowHeight());
    }

    @Test
    public void cellRowsReadBack() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(2, 1).setValue((Object) 2.5);
        cells.getOrCreateCell(2, 2).setValue((Object) 7.0);
        cells.getOrCreateCell(2, 3).setValue("hi");
        cells.getOrCreateCell(2, 4).setValue((Object) Boolean.TRUE);
        cells.getOrCreateCell(2, 7).setValue((Object) 1e300);
        cells.getOrCreateCell(2, 8).setValue((Object) ErrorValue.NA);
        Cell2 formula = cells.getOrCreateCell(4, 0);
        formula.setValue((Object) 3.0);
        formula.setFormula(new byte[] {2, 0, 0, 0, 0x1E, 3});

        Worksheet read = read(write(document, sheet), document).getWorksheet();
        assertEquals(2.5, ((Number) read.getCell(2, 1).getValue()).doubleValue(), 0);
        assertEquals(7.0, ((Number) read.getCell(2, 2).getValue()).doubleValue(), 0);
        assertEquals("hi", read.getCell(2, 3).getStringValue());
        assertEquals(Boolean.TRUE, read.getCell(2, 4).getValue());
        assertEquals(1e300, ((Number) read.getCell(2, 7).getValue()).doubleValue(), 0);
        assertEquals(ErrorValue.NA.code(), ((Number) read.getCell(2, 8).getValue()).byteValue());
        Cell2 readFormula = read.getCell(4, 0);
        assertTrue(readFormula.isFormula());
        assertEquals(3.0, ((Number) ((PortKey) readFormula.getValue()).result).doubleValue(), 0);
    }

    /**
     * A row's records: its header spans the first to the last column; a cell right of the one
     * before leaves its column out, a cell after a gap (and the row's first) carries it; an array
     * formula's record follows its anchor cell.
     */
    @Test
    public void rowRecordsTakeTheShortFormOnlyRightOfTheCellBefore() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(3, 2).setValue((Object) 1.5);
        cells.getOrCreateCell(3, 3).setValue((Object) 4.0);
        cells.getOrCreateCell(3, 6).setValue((Object) Boolean.FALSE);
        cells.getOrCreateCell(3, 7).clear();
        Cell2 array = cells.getOrCreateCell(3, 9);
        array.setValue((Object) 2.0);
        byte[] tokens = {2, 0, 0, 0, 0x1E, 2};
        array.setFormula(tokens);
        array.setFormulaBlock(new SharedFormulaInfo(RangeBounds2.of(3, 9, 4, 9), tokens), true);

        ByteReader reader = new ByteReader(write(document, sheet));
        while (reader.readVarInt() != 145) {
            reader.readByteArray();
        }
        reader.readByteArray();
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        java.util.List<byte[]> bodies = new java.util.ArrayList<>();
        for (int id; (id = reader.readVarInt()) != 146; ) {
            ids.add(id);
            bodies.add(reader.readByteArray());
        }
        assertEquals(java.util.Arrays.asList(0, 2, 13, 4, 12, 9, 426), ids);
        assertEquals(3, app.chart.common.util.ByteReader.readInt(bodies.get(0), 0));
        assertEquals(2, app.chart.common.util.ByteReader.readInt(bodies.get(0), 17));
        assertEquals(9, app.chart.common.util.ByteReader.readInt(bodies.get(0), 21));
        assertEquals(2, app.chart.common.util.ByteReader.readInt(bodies.get(1), 0));
        assertEquals(6, app.chart.common.util.ByteReader.readInt(bodies.get(3), 0));
        assertEquals(9, app.chart.common.util.ByteReader.readInt(bodies.get(5), 0));

        Worksheet back = read(write(document, sheet), document).getWorksheet();
        assertEquals(1.5, ((Number) back.getCell(3, 2).getValue()).doubleValue(), 0);
        Cell2 read = back.getCell(3, 9);
        PortKey key = (PortKey) read.getValue();
        assertTrue(key.isArray());
        assertEquals(4, key.getShared().getRange().lastRow);
    }

    /** Row heights and flags, column runs and merged areas read back as they were set. */
    @Test
    public void rowAndColumnPropertiesAndMergedAreasReadBack() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(1, 0).setValue((Object) 1.0);
        cells.setRowHeight(1, 30);
        cells.setRowHidden(5);
        cells.getRow(6).setOutlineLevel(2);
        cells.setColumnWidth(2, 20);
        cells.setColumnWidth(3, 20);
        cells.setColumnHidden(7);
        cells.mergeRange(2, 1, 3, 4);

        Worksheet read = read(write(document, sheet), document).getWorksheet();
        assertEquals(600, read.getRowHeightTwipsStored(1));
        assertTrue(read.getCellStore().getRow(5, true, false, false).isHidden());
        assertEquals(2, read.getCellStore().getRow(6, false, false, false).view.readRecord(new CacheEntry(), 15).getLevel());
        assertEquals(cells.getColumnWidth(2), read.getColumnWidth(2), 1e-9);
        assertEquals(cells.getColumnWidth(3), read.getColumnWidth(3), 1e-9);
        assertTrue(read.getColumns().findAt(7).isHidden());
        assertEquals(1, read.mergedAreas.getCount());
        RangeBounds2 merged = read.mergedAreas.getItem(0);
        assertEquals(2, merged.firstRow);
        assertEquals(1, merged.firstColumn);
        assertEquals(3, merged.lastRow);
        assertEquals(4, merged.lastColumn);
    }

    /** A conditional format's area and cell-value rule, and a data validation, read back. */
    @Test
    public void conditionalFormatsAndValidationsReadBack() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        Request rule = addRule(sheet, RangeBounds2.of(1, 0, 9, 2), 0);
        rule.setOperator(2);
        rule.setPriority(3);
        rule.setStopIfTrue(true);
        rule.setFormula1(new byte[] {2, 0, 0, 0, 0x1E, 5, 0, 0, 0, 0});
        ExtendedRecord validation = new ExtendedRecord(sheet.getValidations());
        validation.areas.add(RangeBounds2.of(4, 1, 6, 1));
        validation.setValidationType(1);
        validation.setPrompt("Whole number");
        sheet.getValidations().add(validation);

        Sheet read = read(write(document, sheet), document);
        ConditionalRule readFormat = read.getConditionalFormats().get(0);
        RangeBounds2 area = (RangeBounds2) readFormat.areas.get(0);
        assertEquals("1 0 9 2", area.firstRow + " " + area.firstColumn + " " + area.lastRow + " " + area.lastColumn);
        Request readRule = readFormat.getRule(0);
        assertEquals(0, readRule.getKind());
        assertEquals(2, readRule.getOperator());
        assertEquals(3, readRule.getPriority());
        assertTrue(readRule.isStopIfTrue());
        org.junit.Assert.assertArrayEquals(rule.getFormula1(), readRule.getFormula1());
        ExtendedRecord readValidation = read.getValidations().get(0);
        assertEquals(1, readValidation.getType());
        assertEquals("Whole number", readValidation.getRightText());
        assertEquals(6, ((RangeBounds2) readValidation.areas.get(0)).lastRow);
    }

    /** A three-colour scale rule: its thresholds and colours read back in order. */
    @Test
    public void colorScaleReadsBack() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        Request rule = addRule(sheet, RangeBounds2.of(0, 0, 5, 0), 2);
        ColorScale scale = new ColorScale(document, rule);
        scale.minValue = new ValueItem(rule, 1, 0);
        scale.midValue = new ValueItem(rule, 4, 50);
        scale.maxValue = new ValueItem(rule, 2, 0);
        scale.setMinColor(new Band(false, 2, 0xFF0000));
        scale.setMidColor(new Band(false, 2, 0xFFFF00));
        scale.setMaxColor(new Band(false, 2, 0x00FF00));
        rule.setColorScale(scale);

        Request read = read(write(document, sheet), document).getConditionalFormats().get(0).getRule(0);
        assertEquals(2, read.getKind());
        ColorScale readScale = read.getColorScale();
        assertEquals(4, readScale.midValue.getType());
        assertEquals(50, readScale.midValue.getValue(), 0);
        assertEquals(2, readScale.maxValue.getType());
        assertEquals(0xFF0000, readScale.minColor.getValue());
        assertEquals(0xFFFF00, readScale.midColor.getValue());
        assertEquals(0x00FF00, readScale.maxColor.getValue());
    }

    /** A data bar rule: its lengths, thresholds and colour read back. */
    @Test
    public void dataBarReadsBack() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        Request rule = addRule(sheet, RangeBounds2.of(0, 1, 5, 1), 3);
        DataBar bar = new DataBar(document, rule);
        bar.setMinLength(5);
        bar.setMaxLength(80);
        bar.minValue = new ValueItem(rule, 1, 0);
        bar.maxValue = new ValueItem(rule, 4, 90);
        bar.setColor(new Band(false, 2, 0x638EC6));
        rule.setDataBar(bar);

        Request read = read(write(document, sheet), document).getConditionalFormats().get(0).getRule(0);
        assertEquals(3, read.getKind());
        DataBar readBar = read.getDataBar();
        assertEquals(5, readBar.getMinLength());
        assertEquals(80, readBar.getMaxLength());
        assertEquals(4, readBar.maxValue.getType());
        assertEquals(90, readBar.maxValue.getValue(), 0);
        assertEquals(0x638EC6, readBar.getColor().getValue());
    }

    /** The sheet's view (zoom, grid lines, selected) and its frozen pane's splits, top row and left column read back. */
    @Test
    public void frozenPaneReadsBack() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        SpanTracker pane = sheet.getPane();
        pane.setSplitX(2);
        pane.setSplitY(3);
        pane.setTopRow(3);
        pane.setLeftColumn(2);
        sheet.setFrozen(true);
        sheet.setZoom(85);
        sheet.setShowGridLines(false);
        sheet.setSelected(true);

        Sheet read = read(write(document, sheet), document);
        assertEquals(85, read.getViewZoom());
        org.junit.Assert.assertFalse(read.isShowGridLines());
        assertTrue(read.isSelected());
        SpanTracker readPane = read.getPane();
        assertEquals("2 3 3 2", readPane.getSplitX() + " " + readPane.getSplitY() + " "
                + readPane.getTopRow() + " " + readPane.getLeftColumn());
        assertTrue(read.isFrozen());
    }

    /** New panes walk the first visible column back past hidden columns and the first visible row past hidden rows. */
    @Test
    public void newPanesSkipHiddenRowsOnTheRowSide() {
        Sheet sheet = dataSheet(new Workbook3());
        sheet.getWorksheet().setRowHidden(1);
        sheet.updatePanes(3, 3, 2, 2);
        assertEquals("1 0", sheet.firstVisibleColumn + " " + sheet.firstVisibleRow);
    }

    /** Deleting rows that cover a pane's selection range takes the range out, as removing its columns does. */
    @Test
    public void deletedRowsTakeTheirSelectionRangeOut() {
        Sheet sheet = dataSheet(new Workbook3());
        sheet.updatePanes(2, 5, 2, 5);
        HeaderSpec pane = (HeaderSpec) sheet.getPaneRecords().get(0);
        pane.getRanges().add(RangeBounds2.of(1, 0, 2, 0));
        pane.getRanges().add(RangeBounds2.of(4, 0, 4, 0));
        sheet.getSpanTracker().shiftRows(1, -2);
        assertEquals(1, pane.getRanges().size());
        assertEquals(2, ((RangeBounds2) pane.getRanges().get(0)).firstRow);
    }

    /** The sheet's default column width, row height and outline levels, its page breaks and its protection read back. */
    @Test
    public void defaultsBreaksAndProtectionReadBack() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        Worksheet cells = sheet.getWorksheet();
        cells.getColumns().setDefaultValue(12);
        cells.setDefaultRowHeight(400);
        cells.setPrintFlags((byte) 2);
        cells.setDefaultStyleFlags((byte) 1);
        sheet.getRowBreaks().addBreakRange(10, 0, 16383);
        sheet.getRowBreaks().addBreakRange(20, 0, 16383);
        sheet.getColumnBreaks().addBreakRange(5, 0, 1048575);
        CellFormatFlags protection = new CellFormatFlags();
        protection.setCode(0xCC3D);
        protection.setLocked(true);
        sheet.setProtection(protection);

        Sheet read = read(write(document, sheet), document);
        Worksheet readCells = read.getWorksheet();
        assertEquals(12, readCells.getColumns().getDefaultValue(), 1e-9);
        assertEquals(400, readCells.getDefaultRowHeight());
        assertEquals(2, readCells.getPrintFlags());
        assertEquals(1, readCells.getDefaultStyleFlags());
        assertEquals(2, read.getRowBreaks().getCount());
        assertEquals(20, read.getRowBreaks().get(1).getSize());
        assertEquals(1, read.getColumnBreaks().getCount());
        assertEquals(5, read.getColumnBreaks().get(0).getSize());
        assertEquals(1048575, read.getColumnBreaks().get(0).getMaximum());
        org.junit.Assert.assertArrayEquals(new FlagsRecord(protection).data, new FlagsRecord(read.getProtection()).data);
    }

    /** A custom view with its zoom and first visible cell reads back. */
    @Test
    public void customViewsReadBack() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        Worksheet2 view = new Worksheet2(sheet);
        view.guid = app.chart.common.util.Guid.DEFAULT;
        view.setZoom(85);
        view.setTopRow(10);
        sheet.getCustomViews().add(view);

        Worksheet2 read = read(write(document, sheet), document).getCustomViews().get(0);
        assertEquals(85, read.getZoom());
        assertEquals(10, read.getTopRow());
    }

    /** Two sparkline groups read back each with its own sparklines. */
    @Test
    public void sparklineGroupsReadBackWithTheirSparklines() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        for (int g = 0; g < 2; g++) {
            SparklineGroup group = new SparklineGroup(sheet.getSparklineGroups());
            group.setType(g + 1);
            for (int row = 0; row <= g; row++) {
                DataRange sparkline = new DataRange(group.getSparklines());
                sparkline.setRowIndex(row);
                sparkline.setColumn(5 + g);
                sparkline.formulaBytes = new byte[] {7, 0, 0, 0, 0x3B, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                group.getSparklines().add(sparkline);
            }
            sheet.getSparklineGroups().add(group);
        }

        EntryList read = read(write(document, sheet), document).getSparklineGroups();
        assertEquals(2, read.getCount());
        assertEquals(1, read.get(0).getSparklines().getCount());
        assertEquals(2, read.get(1).getType());
        assertEquals(2, read.get(1).getSparklines().getCount());
        assertEquals(6, read.get(1).getSparklines().get(1).getCol());
    }

    /** A range users may edit and a scenario with its changing cell read back. */
    @Test
    public void protectedRangesAndScenariosReadBack() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        ProtectedRange range = new ProtectedRange(sheet.getProtectedRanges());
        range.setPassword(0xCC3D);
        range.setName("Inputs");
        range.areas.add(RangeBounds2.of(1, 1, 4, 2));
        sheet.getProtectedRanges().add(range);
        Scenario scenario = SessionTest.scenario("Best case", 3, 2, "120");
        scenario.setHidden(true);
        sheet.getSegment().scenarios.add(scenario);
        sheet.getSegment().lastIndex = 1;

        Sheet read = read(write(document, sheet), document);
        ProtectedRange readRange = read.getProtectedRanges().get(0);
        assertEquals(0xCC3D, readRange.getPassword());
        assertEquals("Inputs", readRange.getTitle());
        assertEquals(4, ((RangeBounds2) readRange.areas.get(0)).lastRow);
        Scenario readScenario = read.getSegment().get(0);
        assertEquals("Best case", readScenario.name);
        assertTrue(readScenario.isHidden());
        assertEquals(1, read.getSegment().lastIndex);
        TextPosition readCell = readScenario.getPositions().get(0);
        assertEquals(3, readCell.row);
        assertEquals("120", readCell.text);
    }

    /**
     * A cell's and a row's format come back through the written style sheet: the records carry the
     * written format's index, which the reader maps to the format read from the style sheet.
     */
    @Test
    public void cellFormatsReadBackThroughTheStyleSheet() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        Workbook4 book = document.getBook();
        TableStyleElement turned = new TableStyleElement(book);
        turned.copyFrom(book.getCellStyles().get(15));
        turned.setRotation(30);
        int index = book.addFormat(turned);
        Cell2 cell = sheet.getWorksheet().getOrCreateCell(1, 1);
        cell.setValue((Object) 5.0);
        cell.setStyleIndex(index);
        sheet.getWorksheet().getOrCreateCell(1, 2).setValue((Object) 6.0);
        LinesEvent row = sheet.getWorksheet().getCellStore().getRow(4, false, false, false);
        row.setLocked(true);
        row.view.setStyleIndex(index);

        Worksheet cells = readWithStyles(document, sheet).getWorksheet();
        Workbook4 second = cells.getSettings();
        assertEquals(30, second.getCellStyles().get(cells.getCell(1, 1).getStyleIndex()).getRotation());
        assertEquals(0, second.getCellStyles().get(cells.getCell(1, 2).getStyleIndex()).getRotation());
        // a row with a format of its own
        int rowFormat = LinesEvent.getRowIndexIfSet(cells.getCellStore().getRow(4, true, false, false).view);
        assertEquals(30, second.getCellStyles().get(rowFormat).getRotation());
    }

    /**
     * The sheet written with the book's style sheet and both read back (FontStreamParser,
     * RecordParser) into a new book that holds the writing book's shared strings.
     */
    private static Sheet readWithStyles(Workbook3 document, Sheet sheet) {
        WorkbookHandle handle = new WorkbookHandle(document);
        handle.formatInfo = StylesWriter.create(handle);
        DocumentSerializer styles = new DocumentSerializer(new StylesPart(document, handle.formatInfo));
        styles.target = new BufferedByteStream();
        styles.writeContent();
        SheetWriter2 writer = new SheetWriter2(handle, new SheetPart(sheet));
        writer.target = new BufferedByteStream();
        writer.writeContent();

        Workbook3 second = new Workbook3();
        DataFormatTable strings = document.getBook().sharedPool;
        for (int i = 0; i < strings.size(); i++) {
            second.getBook().sharedPool.addString(strings.get(i));
        }
        ReaderIndexMaps formats = new ReaderIndexMaps();
        new FontStreamParser(new ParseContext2(second, second, formats))
                .parseFont(new ByteReader(styles.target.toByteArray()));
        Sheet read = new Sheet(second.getBook(), "Read");
        second.getBook().sheets.add(read);
        SheetContext context = new SheetContext();
        context.sheet = read;
        new RecordParser(new ParseContext2(second, second, formats))
                .parse(context, new RecordStream(new BufferedByteStream(writer.target.toByteArray())));
        return read;
    }

    /** A cell of a new format of the book (set up by the caller) holding the value. */
    private static TableStyleElement formattedCell(Worksheet cells, int row, int column, Object value,
            java.util.function.Consumer<TableStyleElement> setUp) {
        TableStyleElement format = new TableStyleElement(cells.getSettings());
        format.setCellFormat(true);
        setUp.accept(format);
        Cell2 cell = cells.getOrCreateCell(row, column);
        cell.setValue(value);
        cell.setStyle(format);
        return format;
    }

    /**
     * A book made in code (no file read into it) is written and read back with its values,
     * formats, protection and selection: the writers find the built-in formats and the default
     * cell format at 15.
     */
    @Test
    public void newBookIsWrittenAndReadBack() {
        Workbook3 document = new Workbook3();
        Sheet sheet = dataSheet(document);
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(0, 0).setValue((Object) 1.5);
        // the cell keeps its own copy of the format: a later change to the format given is not its
        formattedCell(cells, 1, 0, 2.5, format -> format.getFont().setBold(true)).getFont().setBold(false);
        formattedCell(cells, 2, 1, 45000.0, format -> format.setNumberFormatId((short) 14));
        formattedCell(cells, 3, 2, "text", format -> format.setRotation(45));
        formattedCell(cells, 4, 0, 3.5, format -> {
            format.setLocked(false);
            format.setHidden(true);
        });
        SheetViewMapper view = new SheetViewMapper();
        SelectionInfo selection = new SelectionInfo();
        selection.sqref = "C3:D7 F1";
        selection.activeCell = "C3";
        view.selections.add(selection);
        view.applyToSheet(sheet);

        Sheet readSheet = readWithStyles(document, sheet);
        SelectionInfo readSelection = (SelectionInfo) SheetViewMapper.fromSheet(readSheet).selections.get(0);
        assertEquals("C3:D7 F1", readSelection.sqref);
        assertEquals("C3", readSelection.activeCell);
        Worksheet read = readSheet.getWorksheet();
        java.util.List<TableStyleElement> formats = read.getSettings().getCellStyles();
        TableStyleElement plain = formats.get(read.getCell(0, 0).getStyleIndex());
        assertEquals(1.5, read.getCell(0, 0).getValue());
        assertEquals("Normal", formats.get(0).getName());
        assertEquals(11.0, plain.getFont().getSize(), 0.0);
        assertEquals(0, plain.getNumFmt());
        assertTrue(formats.get(read.getCell(1, 0).getStyleIndex()).getFont().isBold());
        assertEquals(14, formats.get(read.getCell(2, 1).getStyleIndex()).getNumFmt());
        assertEquals("text", read.getCell(3, 2).getValue());
        assertEquals(45, formats.get(read.getCell(3, 2).getStyleIndex()).getRotation());
        TableStyleElement open = formats.get(read.getCell(4, 0).getStyleIndex());
        assertTrue(plain.isLocked() && !plain.isHidden());
        assertTrue(!open.isLocked() && open.isHidden());
    }

    /**
     * A new cell's format, in a new book and in a read one, is the default cell format: a copy of
     * it, changed and set on the cell, is written as the cell's own format.
     */
    @Test
    public void newCellsFormatChangedIsWrittenAsItsOwn() {
        for (Workbook3 document : new Workbook3[] {new Workbook3(), styledBook()}) {
            Sheet sheet = dataSheet(document);
            Cell2 cell = sheet.getWorksheet().getOrCreateCell(0, 0);
            TableStyleElement format = new TableStyleElement(document.getBook());
            format.copyFrom(cell.getStyleElement());
            format.setNumberFormatId((short) 10);
            cell.setValue((Object) 1.5);
            cell.setStyle(format);

            Worksheet read = readWithStyles(document, sheet).getWorksheet();
            TableStyleElement written = read.getSettings().getCellStyles().get(read.getCell(0, 0).getStyleIndex());
            assertTrue(written.isStyleXf() && written.getNumFmt() == 10);
        }
    }

    /** Formula cells keep a text, truth value or error result through the write and the read. */
    @Test
    public void formulaResultsOfEachKindReadBack() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        Worksheet cells = sheet.getWorksheet();
        Object[] results = {"total", Boolean.TRUE, ErrorValue.DIV0};
        for (int column = 0; column < results.length; column++) {
            Cell2 cell = cells.getOrCreateCell(0, column);
            cell.setValue(results[column]);
            cell.setFormula(new byte[] {2, 0, 0, 0, 0x1E, 1});
        }

        Worksheet read = read(write(document, sheet), document).getWorksheet();
        for (int column = 0; column < results.length; column++) {
            Cell2 cell = read.getCell(0, column);
            assertTrue(cell.isFormula());
            assertEquals(results[column], ((PortKey) cell.getValue()).result);
        }
        org.junit.Assert.assertArrayEquals(new byte[] {2, 0, 0, 0, 0x1E, 1}, ((PortKey) read.getCell(0, 2).getValue()).tokens);
    }

    /** The sheet's used range (148) is written first row, last row, first column, last column. */
    @Test
    public void dimensionIsWrittenRowsThenColumns() {
        Workbook3 document = styledBook();
        Sheet sheet = dataSheet(document);
        sheet.getWorksheet().getOrCreateCell(2, 5).setValue((Object) 1.0);
        sheet.getWorksheet().getOrCreateCell(3, 6).setValue((Object) 1.0);
        ByteReader reader = new ByteReader(write(document, sheet));
        while (reader.readVarInt() != 148) {
            reader.readByteArray();
        }
        byte[] body = reader.readByteArray();
        StringBuilder read = new StringBuilder();
        for (int at = 0; at < 16; at += 4) {
            read.append(app.chart.common.util.ByteReader.readInt(body, at)).append(at < 12 ? " " : "");
        }
        assertEquals("2 3 5 6", read.toString());
    }
}
