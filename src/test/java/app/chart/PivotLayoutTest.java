package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

public class PivotLayoutTest {

    private Worksheet ws;

    /**
     * A table at F1 of sheet S1 over A1:C5 (Name/Kind/Qty: a x 3, b y 4, a y 5, a x 1), refreshed
     * from its range, with the sum of Qty as its data field and the given fields on its rows (put
     * there as the readers put them), then refreshed again for their items.
     */
    private PivotTable tableOverARange(int... rowFields) {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        ws = sheet.getWorksheet();
        Object[][] cells = {{"Name", "Kind", "Qty"}, {"a", "x", 3.0}, {"b", "y", 4.0}, {"a", "y", 5.0},
                {"a", "x", 1.0}};
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < 3; c++) {
                ws.getOrCreateCell(r, c).setValue(cells[r][c]);
            }
        }
        PivotTable2 cache = new PivotTable2(book.getPivotCaches());
        book.getPivotCaches().add(cache);
        SourceRange source = new SourceRange(cache);
        source.setRange(ws.getRange("A1:C5"));
        cache.source = source;
        PivotTable table = new PivotTable(sheet.getReports());
        sheet.getReports().add(table);
        table.dataSource = cache;
        // the location as the view record gives it: the header at F1, one label column a row
        // field, the body from the second row
        table.firstRow = table.headerRow = 0;
        table.bodyRow = 1;
        table.firstColumn = 5;
        table.bodyColumn = table.lastColumn = 5 + rowFields.length;
        table.lastRow = 9;
        // the view's outline switch: the row axis gets its grand total line
        table.setOutline(true);
        table.refreshAll();

        for (int index : rowFields) {
            Attributes field = table.getAllFields().getItem(index);
            field.axis = 1;
            table.getRowFields().addItem(field);
        }
        Attributes sum = new Attributes();
        sum.list = table.getDataFields();
        sum.anchorRow = table.getAllFields().getItem(2);
        sum.cellFormula = new CellFormula();
        sum.cellFormula.row = sum;
        table.getDataFields().addItem(sum);
        table.refreshAll();
        return table;
    }

    private Object cell(int row, int column) {
        Cell2 cell = ws.getCellOrNull(row, column, false);
        return cell == null ? null : cell.getTypedValue();
    }

    /**
     * Compute and write the pivot layout. Refreshing a table from its source range
     * builds its fields and items; the layout then writes the row caption, one row a name with
     * the sum of its quantities, and the grand total.
     */
    @Test
    public void computesAndWritesTheLayout() {
        PivotTable table = tableOverARange(0);
        table.refreshCaption();

        assertEquals("Row Labels", cell(0, 5));
        assertEquals("a", cell(1, 5));
        assertEquals(9.0, cell(1, 6));
        assertEquals("b", cell(2, 5));
        assertEquals(4.0, cell(2, 6));
        assertEquals("Grand Total", cell(3, 5));
        assertEquals(13.0, cell(3, 6));
        assertTrue(table.valid);
    }

    /**
     * GETPIVOTDATA gives the value of a data field (named by the end of its caption) in the pivot
     * table holding the cell it names, at the line of its field/item pairs; a cell outside any
     * pivot table, or an item the table lacks, is #REF!.
     */
    @Test
    public void getPivotDataReadsTheLineOfItsItems() {
        PivotTable table = tableOverARange(0);
        table.getDataFields().getItem(0).cellFormula.name = "Sum of Qty";
        table.refreshCaption();
        Sheet sheet = table.sheetList.editor;
        assertEquals(9.0, ((NumberValue) FormulaCellsTest.calculate(sheet, "=GETPIVOTDATA(\"Qty\",F1,\"Name\",\"a\")")).getValue(), 0);
        assertEquals(4.0, ((NumberValue) FormulaCellsTest.calculate(sheet, "=GETPIVOTDATA(\"qty\",G3,\"name\",\"B\")")).getValue(), 0);
        assertEquals(ErrorValue.REF, FormulaCellsTest.calculate(sheet, "=GETPIVOTDATA(\"Qty\",A1,\"Name\",\"a\")"));
        assertEquals(ErrorValue.REF, FormulaCellsTest.calculate(sheet, "=GETPIVOTDATA(\"Qty\",F1,\"Name\",\"c\")"));
    }

    /**
     * With two fields on the rows, a line that starts at the second level (its name repeats the
     * line above) sums only the records of its whole path, and each line shows its own field's
     * item.
     */
    @Test
    public void anInnerLineSumsTheRecordsOfItsWholePath() {
        PivotTable table = tableOverARange(0, 1);
        table.refreshCaption();

        assertEquals("a", cell(1, 5));
        assertEquals("x", cell(1, 6));
        assertEquals(4.0, cell(1, 7));
        assertEquals(null, cell(2, 5));
        assertEquals("y", cell(2, 6));
        assertEquals(5.0, cell(2, 7));
        assertEquals("b", cell(3, 5));
        assertEquals("y", cell(3, 6));
        assertEquals(4.0, cell(3, 7));
        assertEquals(13.0, cell(4, 7));
    }

    /** A refresh after a column joins the source keeps the row field (matched by its cache name). */
    @Test
    public void aRefreshOverAWiderRangeKeepsTheRowField() {
        PivotTable table = tableOverARange(0);
        ws.getOrCreateCell(0, 3).setValue("Note");
        ((SourceRange) table.dataSource.source).setRange(ws.getRange("A1:D5"));
        table.refreshAll();
        table.refreshCaption();

        assertEquals(4, table.getAllFields().size());
        assertEquals("a", cell(1, 5));
        assertEquals(9.0, cell(1, 6));
        assertEquals("b", cell(2, 5));
    }

    /**
     * The styles give a date row field's labels the date format (14) by the field's own cache
     * field: with Kind holding dates its labels take it; with Name holding dates Kind's labels and
     * the values do not.
     */
    @Test
    public void onlyADateFieldsOwnLabelsTakeTheDateFormat() {
        for (int dates = 0; dates < 2; dates++) {
            PivotTable table = tableOverARange(0, 1);
            ColumnInfo field = (ColumnInfo) table.dataSource.fields.get(dates);
            ((PivotTable2) table.dataSource).convertValue(new CalendarDate(2026, 12, 16), field,
                    new boolean[1], new boolean[1]);
            table.refreshCaption();

            // x, Kind's label, and its value 4
            int label = ws.getCellOrNull(1, 6, false).getStyleElement().getFormatIndex();
            int value = ws.getCellOrNull(1, 7, false).getStyleElement().getFormatIndex();
            assertEquals(dates == 1 ? 14 : 0, label);
            assertEquals(0, value);
        }
    }

    /**
     * A page field filters the body by its chosen item as the readers set it (the page item
     * information); a page field left at all items filters nothing.
     */
    @Test
    public void aPageFieldKeepsTheRecordsOfItsChosenItem() {
        PivotTable table = tableOverARange(0);
        Attributes kind = table.getAllFields().getItem(1);
        kind.axis = 4;
        table.getPageFields().addItem(kind);
        table.refreshAll();
        table.refreshCaption();
        assertEquals(13.0, cell(3, 6));

        kind.setSelectedIndex((short) 1);
        table.refreshCaption();
        assertEquals(5.0, cell(1, 6));
        assertEquals(4.0, cell(2, 6));
        assertEquals(9.0, cell(3, 6));
    }

    /**
     * With two data fields the data pseudo-field (index -2, put on the rows after Name as the
     * readers put it) gives each name one line a data field, each with its own function, and a
     * grand total line a data field.
     */
    @Test
    public void theDataFieldsOnTheRowsGiveALineEach() {
        PivotTable table = tableOverARange(0);
        Attributes count = new Attributes();
        count.list = table.getDataFields();
        count.setIndex(1);
        count.anchorRow = table.getAllFields().getItem(0);
        count.cellFormula = new CellFormula();
        count.cellFormula.row = count;
        count.cellFormula.function = 1;
        count.cellFormula.name = "Count of Name";
        table.getDataFields().addItem(count);
        table.formulaField = new Attributes(table, table.getColumnGrid());
        table.formulaField.index = -2;
        table.formulaField.axis = 1;
        table.getRowFields().addItem(table.formulaField);
        table.bodyColumn = table.lastColumn = 7;
        table.refreshAll();
        table.refreshCaption();

        // a: sum 9, count 3; b: sum 4, count 1; grand totals 13 and 4
        double[] values = {9, 3, 4, 1, 13, 4};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], cell(1 + i, 7));
        }
        assertEquals("a", cell(1, 5));
        assertEquals("Count of Name", cell(2, 6));
        assertEquals("Grand Total", cell(5, 5));
    }

    /**
     * A row field with the sum subtotal (set from an item of type 2, as the binary reader sets it),
     * or with the default subtotal, gets a subtotal line after its items, summing its own records.
     */
    @Test
    public void aSubtotalledFieldGetsATotalLineAfterItsItems() {
        PivotTable table = tableOverARange(0, 1);
        table.getRowFields().getItem(0).setFlag(StyleMappings.toBitMask((byte) 2), true);
        table.refreshCaption();

        assertEquals("a Total", cell(3, 5));
        assertEquals(9.0, cell(3, 7));
        assertEquals("b Total", cell(5, 5));
        assertEquals(4.0, cell(5, 7));
        assertEquals(13.0, cell(6, 7));

        // the default subtotal alone (bit 0, as the legacy view record gives it): one line, the
        // data field's own function
        table = tableOverARange(0, 1);
        table.getRowFields().getItem(0).mask.bits = 1;
        table.refreshCaption();
        assertEquals("a Total", cell(3, 5));
        assertEquals(9.0, cell(3, 7));
    }

    /**
     * The table's styles follow its subtotal lines: with two row fields and no subtotal the line
     * after the first name's items is the next name's, which takes no row subtotal element; with
     * the sum subtotal that line is "a Total" and takes it.
     */
    @Test
    public void onlyASubtotalLineTakesTheRowSubtotalStyle() {
        for (int bits : new int[] {0, 2}) {
            PivotTable table = tableOverARange(0, 1);
            Workbook4 book = ws.getWorkbook().getBook();
            TableStyle style = new TableStyle(book.getTableStyles(), "Custom");
            style.addElement(19, 1, LayoutLookup.element(book, LayoutLookup.BOLD));
            book.getTableStyles().add(style);
            table.setCaptionFormat("Custom");
            table.getRowFields().getItem(0).mask.bits = bits;
            table.refreshCaption();

            assertEquals(bits == 0 ? "b" : "a Total", cell(3, 5));
            boolean bold = ws.getCellOrNull(3, 7, false).getStyleElement().getFont().isBold();
            assertEquals(bits != 0, bold);
        }
    }

    /**
     * Report format 5 gives every row field but the last a blank line after each of its items: the
     * layout leaves that row empty and the next name moves one row down.
     */
    @Test
    public void aReportFormatsBlankLineAfterEachItemIsLaidOut() {
        PivotTable table = tableOverARange(0, 1);
        table.applyReportFormat(5);
        table.refreshCaption();

        assertEquals("y", cell(2, 6));
        assertEquals(5.0, cell(2, 7));
        assertEquals(null, cell(3, 6));
        assertEquals(null, cell(3, 7));
        assertEquals("b", cell(4, 5));
        assertEquals(4.0, cell(4, 7));
    }

    /**
     * The data field's function gives its values: the average of each name's quantities, and a
     * sample standard deviation, which a name with a single record cannot have (#DIV/0!).
     */
    @Test
    public void aDataFieldsFunctionGivesItsValues() {
        PivotTable table = tableOverARange(0);
        CellFormula item = table.getDataFields().getItem(0).cellFormula;
        item.function = 2;
        table.refreshCaption();
        assertEquals(3.0, cell(1, 6));
        assertEquals(4.0, cell(2, 6));
        assertEquals(3.25, cell(3, 6));

        item.function = 7;
        table.refreshCaption();
        assertEquals(2.0, cell(1, 6));
        // an error cell (kind 3) holding #DIV/0!'s code
        Cell2 b = ws.getCellOrNull(2, 6, false);
        assertEquals(3, b.getKind());
        byte code = ((Number) b.getTypedValue()).byteValue();
        assertEquals(ErrorValue.DIV0, ErrorValue.fromCode(code));
    }

    /**
     * A top-count filter on the row field (type 14, its count condition as the binary reader reads
     * it: kind 5, top or bottom, one item) keeps the name with the largest sum, or the smallest.
     */
    @Test
    public void aTopCountFilterKeepsTheItemsWithTheLargestOrSmallestSums() {
        for (boolean top : new boolean[] {true, false}) {
            PivotTable table = tableOverARange(0);
            DocumentInfo filter = new DocumentInfo(table.sheetList.editor);
            filter.pageCount = 0;
            filter.wordCount = 14;
            FilterColumn count = new FilterColumn(filter.getFieldTable().entries, 0);
            count.setFilterType(5);
            count.setFilter(new CellValue4(top, false, 1));
            filter.getFieldTable().entries.insertSorted(count);
            table.getPivotFieldList().add(filter);
            table.refreshCaption();

            assertEquals(top ? "a" : "b", cell(1, 5));
            assertEquals(top ? 9.0 : 4.0, cell(1, 6));
            assertEquals("Grand Total", cell(2, 5));
        }
    }

    /**
     * A table written in the legacy format (writeRecords: the view, then each field with its items
     * and subtotals) reads back through the legacy reader with its fields, their items, subtotals
     * and subtotal caption, its row fields and its data field.
     */
    @Test
    public void aTableWrittenInTheLegacyFormatReadsBack() throws Exception {
        PivotTable table = tableOverARange(0, 1);
        table.getRowFields().getItem(0).setFlag(StyleMappings.toBitMask((byte) 2), true);
        table.getRowFields().getItem(0).format.subtotalName = "Sum";

        PivotTable read = writtenAndReadLegacy(table);
        assertEquals(3, read.getAllFields().size());
        assertEquals(2, read.getAllFields().getItem(0).mask.bits);
        assertEquals("Sum", read.getAllFields().getItem(0).format.subtotalName);
        assertEquals(2, read.getAllFields().getItem(1).getItems().size());
        assertEquals(2, read.getRowFields().size());
        assertEquals(1, read.getDataFields().size());
    }

    /** A page field written in the legacy format (its page item, 0xB6) keeps its chosen item. */
    @Test
    public void aPageFieldWrittenInTheLegacyFormatKeepsItsChosenItem() throws Exception {
        PivotTable table = tableOverARange(0);
        Attributes kind = table.getAllFields().getItem(1);
        kind.axis = 4;
        table.getPageFields().addItem(kind);
        kind.setSelectedIndex((short) 1);
        table.refreshAll();

        PivotTable read = writtenAndReadLegacy(table);
        assertEquals(1, read.getPageFields().size());
        assertEquals(1, read.getPageFields().getItem(0).getSelectedIndex());
    }

    /** The table written by writeRecords into a sheet's records and read back through Session. */
    private static PivotTable writtenAndReadLegacy(PivotTable table) throws Exception {
        BufferedByteStream out = new BufferedByteStream();
        table.writeRecords(new RecordVisitor(out));
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(),
                new BufferedByteStream(SessionTest.book(out.toByteArray())));
        return document.getBook().get(0).getReports().get(0);
    }

    /**
     * The subtotal functions the binary reader sets from a field's items are the ones its legacy
     * view record (0xB1) writes: one store for both readers and writers.
     */
    @Test
    public void aFieldsSubtotalsAreWrittenInItsViewRecord() {
        PivotTable table = tableOverARange(0);
        table.getRowFields().getItem(0).setFlag(StyleMappings.toBitMask((byte) 2), true);
        BufferedByteStream out = new BufferedByteStream();
        table.writeFieldRecords(new RecordVisitor(out));
        byte[] b = out.toByteArray();

        assertEquals(0xB1, (b[0] & 0xFF) | (b[1] & 0xFF) << 8);
        // axis 1, one subtotal, the sum bit
        assertEquals(1, (b[4] & 0xFF) | (b[5] & 0xFF) << 8);
        assertEquals(1, (b[6] & 0xFF) | (b[7] & 0xFF) << 8);
        assertEquals(2, (b[8] & 0xFF) | (b[9] & 0xFF) << 8);
        // the item count is the number of item records (0xB2) that follow, the sum's included: the
        // reader reads that many before the field's extended record (0x100)
        int items = 0;
        int at = 4 + ((b[2] & 0xFF) | (b[3] & 0xFF) << 8);
        while (((b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8) == 0xB2) {
            items++;
            at += 4 + ((b[at + 2] & 0xFF) | (b[at + 3] & 0xFF) << 8);
        }
        assertEquals(3, items);
        assertEquals(items, (b[10] & 0xFF) | (b[11] & 0xFF) << 8);
    }

    /**
     * A calculated field's unary minus and percent read a boolean as 0/1 and a number text as its
     * number, and an error term, there and in an operation, stays that error.
     */
    @Test
    public void unaryOperatorsReadBooleansTextsAndErrors() {
        assertEquals(-1.0, formula(0x1D, 1, 0x13).getValue(null));
        assertEquals(0.02, formula(0x17, 1, 0, '2', 0x14).getValue(null));
        assertEquals(ErrorValue.DIV0, formula(0x1C, 7, 0x13));
        assertEquals(ErrorValue.DIV0, formula(0x1C, 7, 0x1E, 1, 0, 0x03));
    }

    private static NodeView formula(int... bytes) {
        byte[] tokens = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            tokens[i] = (byte) bytes[i];
        }
        return new FormulaReader(null, tokens, 0, tokens.length).calculate(null);
    }
}
