package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.apache.poi.hssf.model.InternalSheet;
import org.apache.poi.hssf.model.RecordStream;
import org.apache.poi.hssf.record.RecordFactory;
import org.junit.Test;

public class ClassFileWriter2Test {

    /** A worksheet "S1" of a new book. */
    private static Sheet newSheet(Workbook3 document) {
        Sheet sheet = new Sheet(document.getBook(), "S1");
        document.getBook().sheets.add(sheet);
        sheet.getWorksheet().getOrCreateCell(0, 0).setValue((Object) 1.5);
        return sheet;
    }

    /** The sheet's stream, from its BOF to its EOF, as ClassFileWriter2 writes it. */
    static byte[] write(Workbook3 document, Sheet sheet) {
        SheetContext context = new SheetContext();
        context.workbook = document;
        context.pathProvider = new SheetPathCursor(sheet);
        BufferedByteStream out = new BufferedByteStream();
        new ClassFileWriter2(sheet, new RowBlockWriter(context, 0), new BaseSettings())
                .writeWithBuffer(new RecordVisitor(out), null);
        return out.toByteArray();
    }

    /** The stream's records (its own BOF and EOF left out) read as a book's sheet by Session. */
    static Sheet read(byte[] stream) throws Exception {
        return open(Arrays.copyOfRange(stream, 20, stream.length - 4)).getBook().get(0);
    }

    private static Workbook3 open(byte[] sheetRecords) throws Exception {
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(),
                new BufferedByteStream(SessionTest.book(sheetRecords)));
        return document;
    }

    private static InternalSheet poiSheet(byte[] stream) {
        return InternalSheet.createSheet(new RecordStream(
                RecordFactory.createRecords(new ByteArrayInputStream(stream)), 0));
    }

    @Test
    public void writesASheetInTheLegacyFixedHeaderStream() throws Exception {
        Workbook3 document = new Workbook3();
        Sheet sheet = newSheet(document);
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(1, 1).setValue((Object) 7.0);
        cells.getOrCreateCell(2, 0).setValue((Object) Boolean.TRUE);
        cells.mergedAreas.mergeInto(cells, 3, 0, 4, 2);
        cells.getRow(1).setHeightTwips(600);
        cells.getRow(1).setCustomHeight(true);
        byte[] stream = write(document, sheet);

        Worksheet back = read(stream).getWorksheet();
        assertEquals(1.5, (Double) back.getCell(0, 0).getValue(), 0.0);
        assertEquals(7.0, (Double) back.getCell(1, 1).getValue(), 0.0);
        assertEquals(Boolean.TRUE, back.getCell(2, 0).getValue());
        RangeBounds2 merged = back.mergedAreas.getItem(0);
        assertEquals("3 4 0 2", merged.firstRow + " " + merged.lastRow + " " + merged.firstColumn + " " + merged.lastColumn);
        assertEquals(600, back.getRowHeightTwipsStored(1));

        InternalSheet poi = poiSheet(stream);
        assertEquals(1, poi.getNumMergedRegions());
        assertEquals(3, poi.getMergedRegionAt(0).getFirstRow());
        assertEquals(600, poi.getRow(1).getHeight());
    }

    /** A sheet in normal view with no page layout settings writes no page layout record (PLV 2187). */
    @Test
    public void aSheetWithoutPageLayoutSettingsWritesNoPageLayoutRecord() {
        Workbook3 document = new Workbook3();
        byte[] stream = write(document, newSheet(document));
        for (int pos = 0; pos < stream.length; pos += 4 + (stream[pos + 2] & 0xFF | (stream[pos + 3] & 0xFF) << 8)) {
            assertFalse("PLV at " + pos, (stream[pos] & 0xFF | (stream[pos + 1] & 0xFF) << 8) == 2187);
        }
    }

    /**
     * The page settings block holds the odd header and footer (HEADER 20, FOOTER 21) and, after
     * the margins, the printer settings (PLS 77), where a second HEADER stood that POI refused.
     */
    @Test
    public void pageSettingsHoldTheOddHeaderFooterAndPrinterSettings() throws Exception {
        Workbook3 document = new Workbook3();
        Sheet sheet = newSheet(document);
        Spec spec = sheet.getWorksheet().getCalcChain();
        spec.setOddHeader(1, "Head");
        spec.setOddFooter(1, "Foot");
        spec.setPrinterSettings(new byte[] {1, 2, 3, 4});
        byte[] stream = write(document, sheet);

        Spec back = read(stream).getWorksheet().getCalcChain();
        assertEquals(spec.getText(true, 1), back.getText(true, 1));
        assertEquals(spec.getText(false, 1), back.getText(false, 1));
        assertEquals("[1, 2, 3, 4]", Arrays.toString(back.printerSettings));
        InternalSheet poi = poiSheet(stream);
        assertEquals("&CHead", poi.getPageSettings().getHeader().getText());
        assertEquals("&CFoot", poi.getPageSettings().getFooter().getText());
    }

    /**
     * The sections the readers fill are written back: the pivot view, the background picture and
     * a sort by cell colour (read by Session), a hyperlink with its tool tip, the auto filter and a
     * scenario.
     */
    @Test
    public void sectionsTheReadersFillAreWrittenBack() throws Exception {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        byte[] name = "Sales".getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = "Values".getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream view = new ByteArrayOutputStream();
        for (int v : new int[] {2, 10, 1, 4, 3, 4, 2, 0}) {
            view.write(v);
            view.write(v >> 8);
        }
        view.write(new byte[24]);
        view.write(new byte[] {(byte) name.length, 0, (byte) data.length, 0, 0});
        view.write(name);
        view.write(0);
        view.write(data);
        records.write(new byte[] {(byte) 0xB0, 0, (byte) view.size(), 0});
        view.writeTo(records);
        // BKHIM: format 9, environment 1, 4 bytes of picture
        byte[] picture = {(byte) 0xE9, 0, 12, 0, 9, 0, 1, 0, 4, 0, 0, 0, 1, 2, 3, 4};
        records.write(picture);
        // SORTDATA over rows 1-20, columns 0-3, one condition: column 2 by cell colour 10
        byte[] sort = new byte[4 + 34];
        sort[0] = (byte) 0x95;
        sort[1] = 0x08;
        sort[2] = 34;
        sort[4] = (byte) 0x95;
        sort[5] = 0x08;
        sort[4 + 14] = 1;
        sort[4 + 18] = 20;
        sort[4 + 26] = 3;
        sort[4 + 30] = 1;
        records.write(sort);
        byte[] condition = new byte[4 + 42];
        condition[0] = 0x7F;
        condition[1] = 0x08;
        condition[2] = 42;
        condition[4] = 0x7F;
        condition[5] = 0x08;
        condition[4 + 12] = 1 << 1;
        condition[4 + 14] = 1;
        condition[4 + 18] = 20;
        condition[4 + 22] = 2;
        condition[4 + 26] = 2;
        condition[4 + 30] = 10;
        records.write(condition);
        Workbook3 document = open(records.toByteArray());
        Sheet sheet = document.getBook().get(0);
        int at = sheet.getHyperlinks().add(2, 1, 1, 1, "http://example.com/");
        sheet.getHyperlinks().get(at).setTooltip("Tip");
        ConstantTypeA filter = sheet.getAutoFilter();
        filter.setRange(0, 0, 9, 3);
        RuleGroup rules = new RuleGroup();
        Rule greater = new Rule();
        greater.set(2, 1, 5.0);
        rules.add(greater);
        FilterColumn column = filter.columns.get(1);
        column.setFilterType(1);
        column.setFilter(rules);
        sheet.getSegment().scenarios.add(SessionTest.scenario("Best", 1, 2, "5"));

        byte[] stream = write(document, sheet);
        // each record's header gives the length of its body: the walk meets no stray bytes
        for (int pos = 0; pos < stream.length; pos += 4 + (stream[pos + 2] & 0xFF | (stream[pos + 3] & 0xFF) << 8)) {
            assertTrue("record id 0 at " + pos, (stream[pos] | stream[pos + 1]) != 0);
        }
        Sheet read = read(stream);
        PivotTable table = read.getReports().get(0);
        assertEquals(10, table.lastRow);
        assertEquals("Sales", table.captionText.label);
        java.util.List<?> kept = (java.util.List<?>) read.getPayload();
        assertEquals(1, kept.size());
        assertArrayEquals(picture, (byte[]) kept.get(0));
        Hyperlink link = read.getHyperlinks().get(0);
        assertEquals("http://example.com/", link.getAddress());
        assertEquals("Tip", link.getTarget());
        RuleGroup readRules = (RuleGroup) read.getAutoFilter().columns.get(1).getValue();
        assertEquals(5.0, (Double) readRules.get(0).getContent(), 0.0);
        assertEquals("Best", read.getSegment().get(0).name);
        Cell key = (Cell) ((Iterable<?>) read.getHeader().getEntries()).iterator().next();
        assertEquals("column 2, colour 10", "column " + key.getIndex() + ", colour " + key.getStart());
    }

    /**
     * A read default column width (DEFCOLWIDTH 85, 12 characters; the reader keeps 91 / 7 with the
     * padding) is the one written back.
     */
    @Test
    public void readDefaultColumnWidthIsWrittenBack() throws Exception {
        Workbook3 document = open(new byte[] {85, 0, 2, 0, 12, 0});
        byte[] stream = write(document, document.getBook().get(0));
        assertEquals(12, poiSheet(stream).getDefaultColumnWidth());
        assertEquals(91 / 7.0, read(stream).getWorksheet().getColumns().lastValue, 1e-9);
    }

    /** A read collapsed column (COLINFO options: level 1, collapsed 0x1000) is written back collapsed. */
    @Test
    public void readCollapsedColumnIsWrittenBackCollapsed() throws Exception {
        Workbook3 document = open(new byte[] {0x7D, 0, 12, 0, 2, 0, 2, 0, 0, 10, 15, 0, 0, 0x11, 0, 0});
        byte[] stream = write(document, document.getBook().get(0));
        HorizontalMetric column = read(stream).getWorksheet().getColumns().findAt(2);
        assertEquals(HorizontalMetric.COLLAPSED, column.getFlags() & HorizontalMetric.COLLAPSED);
        assertEquals(1, column.getOutlineLevel());
    }

    /**
     * A conditional format over more areas than one CONDFMT record holds (1026 in 8224 bytes) goes
     * out in parts, each with the format's rules.
     */
    @Test
    public void aConditionalFormatOverManyAreasIsWrittenInParts() throws Exception {
        Workbook3 document = new Workbook3();
        Sheet sheet = newSheet(document);
        ConditionalRule format = new ConditionalRule(sheet.getConditionalFormats());
        for (int i = 0; i < 1100; i++) {
            format.areas.add(RangeBounds2.of(i * 2, 0, i * 2, 1));
        }
        Request rule = new Request(format);
        rule.setOperator(2);
        rule.setFormula1(new byte[] {3, 0, 0x1E, 5, 0});
        format.add(rule);
        sheet.getConditionalFormats().add(format);
        byte[] stream = write(document, sheet);

        poiSheet(stream);
        SpanList read = read(stream).getConditionalFormats();
        assertEquals(2, read.getCount());
        assertEquals(1026, read.get(0).areas.size());
        assertEquals(74, read.get(1).areas.size());
        assertEquals(2198, ((RangeBounds2) read.get(1).areas.get(73)).firstRow);
        assertEquals(2, read.get(1).getRule(0).getOperator());
    }

    /** A colour scale rule (CF12) goes out with as many colours as thresholds. */
    @Test
    public void aColourScaleRuleKeepsItsColours() throws Exception {
        Workbook3 document = new Workbook3();
        Sheet sheet = newSheet(document);
        ConditionalRule format = new ConditionalRule(sheet.getConditionalFormats());
        format.areas.add(RangeBounds2.of(0, 0, 9, 0));
        Request rule = new Request(format);
        rule.setKind(2);
        ColorScale scale = new ColorScale(document, rule);
        scale.minValue = new ValueItem(rule, 1, 0);
        scale.maxValue = new ValueItem(rule, 2, 0);
        scale.setMinColor(new Band(false, 2, 0xFFFF0000));
        scale.setMaxColor(new Band(false, 2, 0xFF00FF00));
        rule.setColorScale(scale);
        format.add(rule);
        sheet.getConditionalFormats().add(format);
        byte[] stream = write(document, sheet);

        org.apache.poi.hssf.record.CFRule12Record poiRule = null;
        for (org.apache.poi.hssf.record.Record record : RecordFactory.createRecords(new ByteArrayInputStream(stream))) {
            if (record instanceof org.apache.poi.hssf.record.CFRule12Record) {
                poiRule = (org.apache.poi.hssf.record.CFRule12Record) record;
            }
        }
        assertEquals(2, poiRule.getColorGradientFormatting().getColors().length);
        ColorScale back = read(stream).getConditionalFormats().get(0).getRule(0).getColorScale();
        assertEquals(0xFF00FF00, back.maxColor.getValue());
    }

    /** WSBOOL bit 0x100 clear is "use the scale": both choices come back. */
    @Test
    public void scaleOrFitToPagesRoundTrips() throws Exception {
        Workbook3 document = new Workbook3();
        Sheet sheet = newSheet(document);
        assertTrue(read(write(document, sheet)).getWorksheet().getCalcChain().isUseScale());
        sheet.getWorksheet().getCalcChain().setUseScale(false);
        assertFalse(read(write(document, sheet)).getWorksheet().getCalcChain().isUseScale());
    }

    @Test
    public void bookCalculationSettingsRoundTrip() throws Exception {
        Workbook3 document = new Workbook3();
        Sheet sheet = newSheet(document);
        CalcSettings calc = document.getBook().getChartTypes();
        calc.setMode(2);
        calc.setCount(50);
        calc.setDelta(0.01);
        calc.setIterative(true);
        calc.setRecalcOnSave(false);
        calc.setReferenceStyle(false);
        CalcSettings back = read(write(document, sheet)).getBook().getChartTypes();
        assertEquals(2, back.getMode());
        assertEquals(50, back.getCount());
        assertEquals(0.01, back.getDelta(), 0.0);
        assertTrue(back.isIterative());
        assertFalse(back.isRecalcOnSave());
        assertFalse(back.isReferenceStyle());
    }
}
