package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import org.junit.Test;

public class CrosstabStylerTest {

    private static final int GREY = 0xFFD9D9D9;

    private Sheet sheet;
    private PivotTable table;

    /**
     * A laid-out table on B3:D6: header row 3, body rows 4 to 6, one row-label column B and data
     * columns C and D, every cell present.
     */
    private PivotLayout layout() {
        sheet = new Sheet(new Workbook3().getBook(), "Sheet1");
        sheet.getBook().setDefaultFormat(new TableStyleElement(sheet.getBook()));
        table = new PivotTable(new SheetList(sheet));
        table.firstRow = 2;
        table.headerRow = 2;
        table.bodyRow = 3;
        table.lastRow = 5;
        table.firstColumn = 1;
        table.bodyColumn = 2;
        table.lastColumn = 3;
        for (int r = 2; r <= 5; r++) {
            for (int c = 1; c <= 3; c++) {
                sheet.getCellTable().getOrCreateCell(r, c);
            }
        }
        table.dataSource = new PivotTable2(null);
        table.dataSource.fields = new ArrayList();
        PivotLayout layout = new PivotLayout(table);
        layout.rowTree = new Section();
        layout.colTree = new Section();
        layout.emptyLayout = false;
        return layout;
    }

    private void twoDataFields(PivotLayout layout) {
        ItemList8 data = table.getDataFields();
        data.addItem(new Attributes(data));
        data.addItem(new Attributes(data));
        layout.dataFieldCount = 2;
    }

    private TableStyleElement element(int parts) {
        return LayoutLookup.element(sheet.getBook(), parts);
    }

    /** Registers a custom pivot style with the given elements (slot, element pairs) and uses it. */
    private void useStyle(Object... slots) {
        TableStyle style = new TableStyle(sheet.getBook().getTableStyles(), "Custom");
        for (int i = 0; i < slots.length; i += 2) {
            style.addElement((Integer) slots[i], 1, (TableStyleElement) slots[i + 1]);
        }
        sheet.getBook().getTableStyles().add(style);
        table.setCaptionFormat("Custom");
    }

    /** The styling step of the table's build, after its labels, values and totals are written. */
    private static void style(PivotLayout layout) {
        new PivotWriter(layout).applyStyles();
    }

    private TableStyleElement styleAt(int row, int column) {
        return sheet.getCellTable().getCellOrNull(row, column, false).getStyleElement();
    }

    private int side(int row, int column, int side) {
        return styleAt(row, column).getBorders().getSide(side).getStyle();
    }

    private boolean grey(int row, int column) {
        TableStyleElement style = styleAt(row, column);
        return style.isFillSet() && style.foregroundColor.getValue() == GREY;
    }

    @Test
    public void aTableStyleFramesTheTableAndFillsItsHeaderRow() {
        PivotLayout layout = layout();
        useStyle(0, element(LayoutLookup.OUTER), 9, element(LayoutLookup.FILL | LayoutLookup.BOLD));
        style(layout);

        // The whole-table element draws the outer edges only.
        assertEquals(1, side(2, 1, 1));
        assertEquals(1, side(2, 1, 4));
        assertEquals(0, side(2, 1, 8));
        assertEquals(0, side(3, 2, 1));
        assertEquals(0, side(3, 2, 4));
        assertEquals(1, side(5, 3, 2));
        assertEquals(1, side(5, 3, 8));
        // The header row element covers row 3 only.
        assertTrue(grey(2, 2));
        assertTrue(styleAt(2, 2).getFont().isBold());
        assertFalse(grey(3, 2));
        assertFalse(styleAt(3, 2).getFont().isBold());
    }

    @Test
    public void aBuiltInPivotStyleDrawsItsBorderLines() {
        PivotLayout layout = layout();
        // PivotStyleLight16's header row element: a thin line under the row (its border index 0).
        table.setCaptionFormat("PivotStyleLight16");
        style(layout);
        assertEquals(1, side(2, 2, 8));
        assertEquals(0, side(2, 2, 4));
    }

    @Test
    public void rowStripesAlternateOverTheBodyRows() {
        PivotLayout layout = layout();
        useStyle(5, element(LayoutLookup.FILL));
        table.setShowDataRows(true);
        style(layout);
        assertFalse(grey(2, 2));
        assertTrue(grey(3, 2));
        assertFalse(grey(4, 2));
        assertTrue(grey(5, 1));

        layout = layout();
        useStyle(5, element(LayoutLookup.FILL));
        table.setShowDataRows(false);
        style(layout);
        assertFalse(grey(3, 2));
    }

    @Test
    public void theGrandTotalRowTakesItsElementWhenTheTableShowsIt() {
        PivotLayout layout = layout();
        useStyle(29, element(LayoutLookup.BOLD | LayoutLookup.TOP));
        table.setRowGrandTotals(true);
        twoDataFields(layout);
        style(layout);
        assertTrue(styleAt(5, 1).getFont().isBold());
        assertEquals(1, side(5, 3, 4));
        assertFalse(styleAt(4, 1).getFont().isBold());

        layout = layout();
        useStyle(29, element(LayoutLookup.BOLD | LayoutLookup.TOP));
        twoDataFields(layout);
        style(layout);
        assertFalse(styleAt(5, 1).getFont().isBold());
    }

    @Test
    public void aCellKeepsItsOwnFormatOverTheTableStyleAndSharesItWithNoOther() {
        PivotLayout layout = layout();
        useStyle(0, element(LayoutLookup.FILL));
        TableStyleElement own = new TableStyleElement(sheet.getBook());
        own.setBorder(8, 2, Color.create(255, 0, 0, 0));
        sheet.getCellTable().getCellOrNull(3, 2, false).setStyle(own);
        style(layout);

        assertTrue(grey(3, 2));
        assertEquals(2, side(3, 2, 8));
        // Cell D4 has the same table style id as C4, but not C4's own bottom border.
        assertTrue(grey(3, 3));
        assertEquals(0, side(3, 3, 8));
    }

    @Test
    public void anAutoFormatStylesTheTableWithItsPresets() {
        PivotLayout layout = layout();
        table.styleDirty = false;
        table.applyReportFormat(10);
        style(layout);
        // The basic AutoFormat's total element goes to the table's top right cell.
        assertTrue(styleAt(2, 3).getFont().isBold());
        assertEquals(1, side(2, 3, 4));
        assertFalse(styleAt(4, 2).getFont().isBold());
    }

    @Test
    public void aPivotConditionalFormatTakesTheCellsOfItsAreas() {
        PivotLayout layout = layout();
        Sheet editor = table.sheetList.editor;
        ConditionalRule other = editor.getConditionalFormats().get(editor.getConditionalFormats().newRow());
        Request otherRule = new Request();
        otherRule.setPriority(1);
        other.add(otherRule);
        other.active = true;
        ConditionalRule rule = editor.getConditionalFormats().get(editor.getConditionalFormats().newRow());
        Request entry = new Request();
        entry.setPriority(2);
        rule.add(entry);
        rule.active = true;

        RowDescriptor format = table.getRowDescriptors().add();
        format.priority = 2;
        CodingUnit area = new CodingUnit();
        area.type = 3;
        format.records.add(area);

        CrosstabStyler styler = new CrosstabStyler(layout);
        styler.bindPivotItems();
        assertEquals(1, rule.cellRefs.size());
        RangeBounds2 range = (RangeBounds2) rule.cellRefs.get(0);
        assertEquals(3, range.firstRow);
        assertEquals(2, range.firstColumn);
        assertEquals(5, range.lastRow);
        assertEquals(3, range.lastColumn);
        assertEquals(0, other.cellRefs.size());
    }
    private static Section child(Section parent, int item) {
        Section child = new Section();
        child.owner = new ColumnEntry(null);
        child.owner.setPosition(item);
        parent.history.add(child);
        return child;
    }

    @Test
    public void subtotalRowsOfTwoRowFieldsTakeTheRowSubtotalElement() {
        // Two row fields (columns B and C), one data column D; the body rows 4 to 8 are A/a1,
        // A's subtotal, B/b1, B's subtotal and the grand total.
        PivotLayout layout = layout();
        table.lastRow = 7;
        table.bodyColumn = 3;
        for (int r = 2; r <= 7; r++) {
            sheet.getCellTable().getOrCreateCell(r, 3);
        }
        ItemList8 rows = table.getRowFields();
        rows.addItem(new Attributes(rows));
        rows.addItem(new Attributes(rows));
        // the outer field shows its default subtotal
        rows.getItem(0).mask.bits = 1;
        layout.rowFieldCount = 2;
        child(child(layout.rowTree, 0), 0);
        child(child(layout.rowTree, 1), 0);
        table.setRowGrandTotals(true);
        useStyle(19, element(LayoutLookup.BOLD));
        style(layout);

        assertFalse(styleAt(3, 3).getFont().isBold());
        assertTrue(styleAt(4, 1).getFont().isBold());
        assertTrue(styleAt(4, 3).getFont().isBold());
        assertFalse(styleAt(5, 3).getFont().isBold());
        assertTrue(styleAt(6, 3).getFont().isBold());
        assertFalse(styleAt(7, 3).getFont().isBold());
    }

    /** A format of the table giving an italic font to the area of the rule's option word. */
    private PivotFormat italicFormat(int options) {
        TableStyleElement italic = new TableStyleElement(sheet.getBook());
        italic.getFont().setItalic(true);
        italic.markProperty(11);
        italic.markProperty(17);
        sheet.getBook().getDifferentialFormats().add(italic);
        PivotFormat format = new PivotFormat(table.cacheFields);
        format.setCurrent(italic);
        format.tracker.setOptions(options);
        table.cacheFields.add(format);
        return format;
    }

    @Test
    public void aFormatOfTheTableGivesItsAreaItsDifferentialFormat() {
        PivotLayout layout = layout();
        // The whole table (area type 3), as the binary reader keeps a format's rule.
        italicFormat(3 << 4);
        style(layout);

        // Area type 3 is the whole table.
        assertTrue(styleAt(2, 1).getFont().isItalic());
        assertTrue(styleAt(5, 3).getFont().isItalic());
        assertFalse(styleAt(6, 3).getFont().isItalic());
    }

    @Test
    public void aHeaderElementOverACellsFontLeavesTheBodyCellsFontAlone() {
        PivotLayout layout = layout();
        TableStyleElement italic = new TableStyleElement(sheet.getBook());
        italic.getFont().setItalic(true);
        italic.setColor(0, Band.AUTO, 0, 0);
        useStyle(0, element(LayoutLookup.BOLD), 9, italic);
        style(layout);
        assertTrue(styleAt(2, 2).getFont().isItalic());
        assertFalse(styleAt(3, 2).getFont().isItalic());
        assertTrue(styleAt(3, 2).getFont().isBold());
    }

    @Test
    public void inOutlineFormALabelIsMergedWithTheBlankCellsBelowIt() {
        PivotLayout layout = layout();
        table.setOutline(true);
        sheet.getCellTable().getOrCreateCell(3, 1).setValue("East");
        style(layout);
        MergedRegionList merged = sheet.getCellTable().mergedAreas;
        assertEquals(1, merged.getCount());
        RangeBounds2 region = merged.getItem(0);
        assertEquals(3, region.firstRow);
        assertEquals(5, region.lastRow);
        assertEquals(1, region.firstColumn);
        assertEquals(1, region.lastColumn);
    }

    @Test
    public void aPageFieldRowAboveTheTableTakesTheLabelAndValueElements() {
        PivotLayout layout = layout();
        ItemList8 pages = table.getPageFields();
        pages.addItem(new Attributes(pages));
        layout.pageFieldCount = 1;
        sheet.getCellTable().getOrCreateCell(0, 1);
        sheet.getCellTable().getOrCreateCell(0, 2);
        useStyle(1, element(LayoutLookup.BOLD), 2, element(LayoutLookup.FILL));
        style(layout);
        // Row 1 holds the page field (its name in B, its item in C); row 2 stays apart.
        assertTrue(styleAt(0, 1).getFont().isBold());
        assertFalse(grey(0, 1));
        assertTrue(grey(0, 2));
        assertFalse(styleAt(0, 2).getFont().isBold());
        assertFalse(styleAt(2, 1).getFont().isBold());
    }

    @Test
    public void aFormatOnAPageFieldsLabelStylesItsItemAboveTheTable() {
        PivotLayout layout = layout();
        ItemList8 pages = table.getPageFields();
        Attributes page = new Attributes(pages);
        page.axis = 4;
        pages.addItem(page);
        table.getAllFields().addItem(page);
        layout.pageFieldCount = 1;
        sheet.getCellTable().getOrCreateCell(0, 1);
        sheet.getCellTable().getOrCreateCell(0, 2);
        // A normal area (type 1) of labels only (0x400) that names the page field.
        GroupEntry pageField = new GroupEntry();
        pageField.setEnabled(true);
        italicFormat(1 << 4 | 0x400).tracker.cells.add(pageField);
        style(layout);
        assertTrue(styleAt(0, 2).getFont().isItalic());
        assertFalse(styleAt(0, 1).getFont().isItalic());
        assertFalse(styleAt(2, 2).getFont().isItalic());
    }

    @Test
    public void theRowHeaderElementCoversTheRowLabelColumnWhenRowHeadersShow() {
        PivotLayout layout = layout();
        layout.rowFieldCount = 1;
        table.getRowFields().addItem(new Attributes(table.getRowFields()));
        useStyle(8, element(LayoutLookup.FILL));
        style(layout);
        assertTrue(grey(4, 1));
        assertFalse(grey(4, 2));

        layout = layout();
        layout.rowFieldCount = 1;
        table.getRowFields().addItem(new Attributes(table.getRowFields()));
        useStyle(8, element(LayoutLookup.FILL));
        table.setShowRowHeaders(false);
        style(layout);
        assertFalse(grey(4, 1));
    }

    @Test
    public void subtotalColumnsOfTwoColumnFieldsTakeTheColumnSubtotalElement() {
        // Two column fields (header rows 2 and 3), columns C to G: X/x1, X's subtotal, Y/y1, Y's
        // subtotal and the grand total.
        PivotLayout layout = layout();
        table.firstRow = 1;
        table.lastColumn = 6;
        for (int r = 1; r <= 5; r++) {
            for (int c = 1; c <= 6; c++) {
                sheet.getCellTable().getOrCreateCell(r, c);
            }
        }
        ItemList8 columns = table.getColumnFields();
        columns.addItem(new Attributes(columns));
        columns.addItem(new Attributes(columns));
        layout.colFieldCount = 2;
        child(child(layout.colTree, 0), 0);
        child(child(layout.colTree, 1), 0);
        table.setHasColumnFields(true);
        useStyle(15, element(LayoutLookup.BOLD));
        style(layout);

        assertTrue(styleAt(2, 3).getFont().isBold());
        assertTrue(styleAt(5, 3).getFont().isBold());
        assertTrue(styleAt(4, 5).getFont().isBold());
        // Level 1 subtotals start on the second header row.
        assertFalse(styleAt(1, 3).getFont().isBold());
        assertFalse(styleAt(4, 2).getFont().isBold());
        assertFalse(styleAt(4, 6).getFont().isBold());
    }
}
