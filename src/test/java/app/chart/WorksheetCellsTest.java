package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class WorksheetCellsTest {

    private static Worksheet newSheet() {
        return FormulaCellsTest.sheet(new Workbook3()).getWorksheet();
    }

    /** A sheet parses cell, row and column range references into ranges of the sheet. */
    @Test
    public void parsesRangeReferencesAndSizesColumns() {
        Worksheet ws = newSheet();
        assertEquals("='S1'!$A$1:$C$4", ws.getRange("A1:C4").toFormula());
        assertEquals("='S1'!$A$3:$XFD$5", ws.getRange("3:5").toFormula());
        assertEquals("='S1'!$B$1:$D$1048576", ws.getRange("B:D").toFormula());
        ws.setColumnWidth(2, 20);
        assertEquals(20.0, ws.getColumnWidth(2), 1e-9);
        assertEquals(8.43, ws.getColumnWidth(3), 0.01);
    }

    /** A sheet's row breaks stay sorted, merge overlapping spans and follow deleted rows. */
    @Test
    public void keepsRowBreaksSortedMergedAndShifted() {
        PageBreakList breaks = newSheet().getRowBreaks();
        breaks.insertBreak(13, 0, 5);
        breaks.insertBreak(11, 0, 16383);
        assertEquals(1, breaks.insertBreak(13, 3, 9));
        breaks.addBreakAt(15);
        assertEquals(11, breaks.get(0).getSize());
        assertEquals(0, breaks.get(1).getMinimum());
        assertEquals(9, breaks.get(1).getMaximum());
        breaks.shiftBreaks(10, -3);
        assertEquals(2, breaks.getCount());
        assertEquals(10, breaks.get(0).getSize());
        assertEquals(12, breaks.get(1).getSize());
    }

    /**
     * A cell set on a new sheet (value and format index) is read back, counted and widens the
     * used range, as a merged area does; clearing the sheet drops its cells.
     */
    @Test
    public void storesCellsAndMeasuresTheUsedRange() {
        Worksheet ws = newSheet();
        ws.getOrCreateCell(2, 1).setValue("x");
        ws.getOrCreateCell(2, 1).setStyleIndex(3);
        assertEquals("x", ws.getCell(2, 1).getValue());
        assertEquals(3, ws.getCell(2, 1).getStyleIndex());
        assertEquals("x", ws.getCellByName("B3").getValue());
        assertEquals(1, ws.getCellCount());
        assertEquals("='S1'!$A$1:$B$3", ws.getUsedRange().toFormula());
        ws.mergeRange(4, 0, 5, 3);
        assertEquals("='S1'!$A$1:$D$6", ws.getUsedRange().toFormula());
        // A cell in column A further down counts too.
        ws.getOrCreateCell(8, 0).setValue("y");
        assertEquals("='S1'!$A$1:$D$9", ws.getUsedRange().toFormula());
        // a formula is kept in the row with its last result; a plain value replaces it
        byte[] tokens = {30, 7, 0};
        ws.getOrCreateCell(3, 1).setValue(Double.valueOf(7));
        ws.getOrCreateCell(3, 1).setFormula(tokens);
        assertTrue(ws.getCell(3, 1).isFormula());
        assertArrayEquals(tokens, ws.getCell(3, 1).getFormulaBlock());
        assertEquals(7.0, ((PortKey) ws.getCell(3, 1).getValue()).result);
        ws.getCell(3, 1).setValue("plain");
        assertFalse(ws.getCell(3, 1).isFormula());
        ws.clear();
        assertEquals(0, ws.getCellCount());
        assertNull(ws.getCell(2, 1));
    }

    /** A cell copied from a formula cell holds that formula, its last result and format in its row. */
    @Test
    public void copiedCellIsStoredInItsRow() {
        Worksheet ws = newSheet();
        ws.getOrCreateCell(0, 0).setValue(Double.valueOf(7));
        ws.getOrCreateCell(0, 0).setFormula(new byte[] {30, 7, 0});
        ws.getOrCreateCell(0, 0).setStyleIndex(3);
        ws.getOrCreateCell(2, 0).copyFrom(ws.getOrCreateCell(0, 0), 8, null);
        PortKey copy = (PortKey) ws.getCell(2, 0).getValue();
        assertEquals(2, copy.row);
        assertEquals(7.0, copy.result);
        assertEquals(3, ws.getCell(2, 0).getStyleIndex());
    }

    /** A text set through either String setter on a formula cell replaces the cell's formula. */
    @Test
    public void textSetOnAFormulaCellDropsItsFormula() {
        Worksheet ws = newSheet();
        ws.getOrCreateCell(1, 1).setFormula(new byte[] {30, 7, 0});
        ws.getOrCreateCell(1, 2).setFormula(new byte[] {30, 8, 0});
        Cell2 cell = ws.getCell(1, 1);
        cell.setValue("plain");
        assertFalse(cell.isFormula());
        assertNull(cell.getFormulaBlock());
        Cell2 other = ws.getCell(1, 2);
        other.setStringValue("text");
        assertFalse(other.isFormula());
        assertEquals("text", ws.getCell(1, 2).getValue());
    }

    /**
     * A new sheet's rows have the standard height (15 pt, 20 px) until one is set; a deleted row
     * range goes with its cells and moves the rows below up. (getColumnWidthPixels reads a row's
     * height in pixels.)
     */
    @Test
    public void measuresRowHeightsAndDeletesRows() {
        Worksheet ws = newSheet();
        assertEquals(15.0, ws.getDefaultRowHeightPoints(), 1e-9);
        assertEquals(20, ws.getColumnWidthPixels(7));
        ws.setRowHeight(7, 30);
        assertEquals(40, ws.getColumnWidthPixels(7));
        ws.getOrCreateCell(3, 0).setValue("gone");
        ws.getOrCreateCell(9, 1).setValue(Double.valueOf(2));
        assertEquals(2, ws.getCellCount());
        ws.deleteRows(2, 3);
        assertEquals(40, ws.getColumnWidthPixels(4));
        assertEquals(20, ws.getColumnWidthPixels(7));
        assertEquals(1, ws.getCellCount());
        assertEquals(2.0, ws.getCell(6, 1).getValue());
    }

    /**
     * Conditional formats follow deleted rows: A3:B6 and D10:D12 move up past rows 2-3, a format
     * wholly inside them is dropped.
     */
    @Test
    public void conditionalFormatsFollowDeletedRows() {
        Worksheet ws = newSheet();
        SpanList formats = ws.getWorkbook().getConditionalFormats();
        int[][] areas = {{2, 0, 5, 1}, {1, 2, 2, 4}, {9, 3, 11, 3}};
        for (int[] a : areas) {
            formats.get(formats.newRow()).areas.add(RangeBounds2.of(a[0], a[1], a[2], a[3]));
        }
        ws.deleteRows(1, 2);
        assertEquals(2, formats.getCount());
        assertEquals("1,0:3,1", text(formats.get(0).getRange(0)));
        assertEquals("7,3:9,3", text(formats.get(1).getRange(0)));
    }

    private static String text(RangeBounds2 r) {
        return r.firstRow + "," + r.firstColumn + ":" + r.lastRow + "," + r.lastColumn;
    }

    /** A sparkline's cell has a size by its column's width and its own row's height (not a column's). */
    @Test
    public void sparklineCellSizeTakesItsRowHeight() {
        Worksheet ws = newSheet();
        SparklineGroup group = new SparklineGroup(ws.getWorkbook().getSparklineGroups());
        DataRange sparkline = new DataRange(group.getSparklines());
        sparkline.setRowIndex(20000);
        sparkline.setColumn(2);
        assertTrue(sparkline.hasSize());
        ws.setRowHeight(20000, 0);
        assertFalse(sparkline.hasSize());
    }

    /** Rows copied from a sheet of another book bring their cells, heights and merged areas. */
    @Test
    public void copiesRowsWithTheirCellsFromAnotherBook() {
        Worksheet source = newSheet();
        source.getOrCreateCell(1, 0).setValue("x");
        source.getOrCreateCell(2, 3).setValue(Double.valueOf(5));
        source.mergeRange(1, 0, 2, 1);
        source.setRowHeight(2, 30);
        Worksheet target = newSheet();

        target.copyRows(source, 1, 10, 2);

        assertEquals(2, target.getCellCount());
        assertEquals("x", target.getCell(10, 0).getValue());
        assertEquals(5.0, target.getCell(11, 3).getValue());
        assertEquals(40, target.getColumnWidthPixels(11));
        assertEquals("='S1'!$A$1:$D$12", target.getUsedRange().toFormula());
    }

    /** Rows copied within one sheet bring their merged area, moved to the target rows. */
    @Test
    public void copiesRowsWithTheirMergedAreaWithinTheSheet() {
        Worksheet ws = newSheet();
        ws.mergeRange(1, 0, 2, 1);
        ws.copyRows(ws, 1, 10, 2);
        assertEquals(2, ws.mergedAreas.getCount());
        assertEquals(RangeBounds2.of(10, 0, 11, 1), ws.mergedAreas.getItem(1));
    }

    /** Rows copied within one sheet bring their hyperlink, moved to the target rows. */
    @Test
    public void copiesRowsWithTheirHyperlinkWithinTheSheet() {
        Worksheet ws = newSheet();
        HyperlinkList links = ws.getWorkbook().getLinkList();
        links.add(1, 0, 1, 1, "http://example.com/");
        ws.copyRows(ws, 1, 10, 2);
        assertEquals(2, links.getCount());
        assertEquals("http://example.com/", links.get(1).getAddress());
        assertEquals(RangeBounds2.of(10, 0, 10, 0), links.get(1).location);
    }

    /**
     * A formula cell in rows copied from a book of format 6 into one of format 5 is rewritten in the
     * narrow layout (a row past its rows is #REF!) and calculates there; into a book of format 6 it
     * keeps its text.
     */
    @Test
    public void copiesFormulaCellsInTheTargetBooksLayout() {
        assertEquals("=SUM(A1:B3)*2 = 42.0", copiedFormula(5, "=SUM(A1:B3)*2"));
        assertEquals("=SUM(A1:B3)*2+#REF! = #REF!", copiedFormula(5, "=SUM(A1:B3)*2+C70000"));
        assertEquals("=SUM(A1:B3)*2+C70000 = 42.0", copiedFormula(6, "=SUM(A1:B3)*2+C70000"));
    }

    /**
     * The text and value of the formula in A4, copied with rows 1 to 4 (A1:B3 hold 1 to 6) from a
     * book of format 6 into one of the format and calculated there.
     */
    private static String copiedFormula(int format, String formula) {
        Worksheet source = newSheet();
        source.getSettings().getWorkbook().setFileFormat(6);
        for (int cell = 0; cell < 6; cell++) {
            source.getOrCreateCell(cell / 2, cell % 2).setValue(Double.valueOf(cell + 1));
        }
        FormulaCellsTest.formulaCell(source.getWorkbook(), 3, 0, formula);
        Worksheet target = newSheet();
        Workbook3 document = target.getSettings().getWorkbook();
        document.setFileFormat(format);
        target.copyRows(source, 0, 0, 4);
        document.calculate(new CalcContext());
        PortKey copy = (PortKey) target.getCell(3, 0).getValue();
        FormulaRenderer renderer = new FormulaRenderer(document, 0);
        renderer.setBytes(copy.tokens, 0, -1);
        return renderer.toFormulaString() + " = "
                + (copy.result instanceof NumberValue ? ((NumberValue) copy.result).getValue() : copy.result);
    }

    /** A cell's format is the book's format at its index; a cell with none has format 15. */
    @Test
    public void readsCellFormatsFromTheBook() {
        Worksheet ws = newSheet();
        Workbook4 book = ws.getSettings();
        for (int i = 0; i < 17; i++) {
            TableStyleElement format = new TableStyleElement(book);
            format.setFormatIndex(i == 16 ? 14 : i == 15 ? 0 : -1);
            book.setFormat(i, format);
        }
        ws.getOrCreateCell(2, 1).setValue(Double.valueOf(45000));
        ws.getOrCreateCell(2, 1).setStyleIndex(16);

        assertEquals(14, ws.getCellStyle(2, 1).getFormatIndex());
        assertEquals(0, ws.getCellStyle(2, 2).getFormatIndex());
        assertEquals(0, ws.getCellStyle(7, 3).getFormatIndex());
        // Reading formats adds no cells.
        assertEquals(1, ws.getCellCount());
    }

    /** A cell's left border takes the right border of the cell just left of it, and only of that one. */
    @Test
    public void cellStyleTakesTheLeftNeighboursBorder() {
        Worksheet ws = newSheet();
        Workbook4 book = ws.getSettings();
        for (int i = 0; i < 17; i++) {
            book.setFormat(i, new TableStyleElement(book));
        }
        book.getCellStyles().get(16).getBorders().getSide(2).setStyle(5);
        ws.getOrCreateCell(3, 0).setStyleIndex(16);
        ws.getOrCreateCell(3, 2).setValue(Double.valueOf(1));
        ws.getOrCreateCell(3, 2).setStyleIndex(15);

        assertEquals(5, ws.getCellStyle(3, 1).getSides().sideAt(1).getStyleId());
        // column 1 holds no cell: the cell of column 0 is not the neighbour of column 2
        assertEquals(0, ws.getCellStyle(3, 2).getSides().sideAt(1).getStyleId());
    }

    /** Removing columns takes their cells and moves the cells to the right left. */
    @Test
    public void removesColumnsWithTheirCells() {
        Worksheet ws = newSheet();
        ws.getOrCreateCell(0, 0).setValue("gone");
        ws.getOrCreateCell(0, 3).setValue("moved");
        ws.getOrCreateCell(5, 1).setValue(Double.valueOf(1));

        // removeRows removes columns (here A and B).
        ws.removeRows(0, 2, false);

        assertEquals(1, ws.getCellCount());
        assertEquals("moved", ws.getCell(0, 1).getValue());
        assertEquals(null, ws.getCell(0, 3));
    }

    /** Removing no cells from the start of a row leaves the row's cells. */
    @Test
    public void removingNoCellsKeepsTheRow() {
        Worksheet ws = newSheet();
        ws.getOrCreateCell(2, 0).setValue("a");
        ws.getOrCreateCell(2, 1).setValue("b");
        ws.getCellTable().rowFor(2).remove(0, 0);
        assertEquals("a", ws.getCell(2, 0).getValue());
        assertEquals("b", ws.getCell(2, 1).getValue());
    }
}
