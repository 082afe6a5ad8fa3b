package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Job: a reference's cells are read as a view over the sheet's stored rows (RunIterator and its row and column cursors). */
public class SheetCursorsTest {

    private final Workbook3 document = new Workbook3();
    private final Sheet sheet = new Sheet(document.getBook(), "S1");
    private final CellCalc calc;

    public SheetCursorsTest() {
        document.getBook().sheets.add(sheet);
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(1, 1).setValue((Object) 1.0);
        cells.getOrCreateCell(2, 2).setValue((Object) 2.0);
        cells.getOrCreateCell(2, 3).setValue("x");
        calc = new CellCalc(sheet, 0, null);
    }

    private RunIterator area() {
        return new RunIterator(calc, sheet.getWorksheet().getCells(), 1, 1, 3, 3);
    }

    /** The walk visits the held cells row by row, at positions relative to the area. */
    @Test
    public void areaWalksItsHeldCells() {
        RunIterator area = area();
        List<String> seen = new ArrayList<>();
        area.reset();
        while (area.isVisible()) {
            seen.add(area.getPadding() + "," + area.getHeight() + "=" + area.getCurrent());
        }
        assertEquals(List.of("0,0=1", "1,1=2", "1,2=\"x\""), seen);

        assertEquals(2.0, ((NumberValue) area.getCellAt(1, 1)).getValue(), 0);
        assertSame(EmptyCell.INSTANCE, area.getCellAt(2, 2));
        assertEquals(3, area.getOffset());
        assertEquals(9, area.getDepth());
    }

    /** Stored rows with no cell in the area's columns give an empty walk. */
    @Test
    public void areaOfBlankCellsWalksNothing() {
        sheet.getWorksheet().getOrCreateCell(5, 5).setValue((Object) 7.0);
        sheet.getWorksheet().getOrCreateCell(6, 5).setValue((Object) 8.0);
        RunIterator area = new RunIterator(calc, sheet.getWorksheet().getCells(), 5, 1, 6, 3);
        assertEquals(-1, area.getTotal());
        area.reset();
        assertFalse(area.isVisible());
    }

    /** A row of the area (withIndex, relative row) and a column (withOffset) as one-line cursors. */
    @Test
    public void rowsAndColumnsOfTheArea() {
        ViewConfig row = area().withIndex(1);
        assertTrue(row.isPinned());
        assertEquals(2.0, ((NumberValue) row.getCellAt(0, 1)).getValue(), 0);
        ViewConfig column = area().withOffset(0);
        assertTrue(column.isSelected());
        assertEquals(1.0, ((NumberValue) column.getCellAt(0, 0)).getValue(), 0);
        assertSame(EmptyCell.INSTANCE, column.getCellAt(2, 0));
    }

    /** A row cursor whose row holds one cell keeps that cell's value once its bounds are read. */
    @Test
    public void rowWithOneCellGivesItAfterItsBoundsAreRead() {
        ViewConfig row = area().withIndex(0);
        assertEquals(0, row.getFlags());
        assertEquals(1.0, ((NumberValue) row.getCellAt(0, 0)).getValue(), 0);
        row.reset();
        assertTrue(row.isVisible());
        assertFalse(row.isVisible());
    }

    /** A column cursor with one held cell hands it out again after each reset. */
    @Test
    public void columnWithOneCellWalksAgainAfterReset() {
        ViewConfig column = new LayerRef(0x20, CellRef2.areaRef(0, 1, 1, 1)).getStyle(calc, false);
        for (int pass = 0; pass < 2; pass++) {
            column.reset();
            assertTrue(column.isVisible());
            assertEquals(1.0, ((NumberValue) column.getCurrent()).getValue(), 0);
            assertFalse(column.isVisible());
        }
    }

    /** Cells beside the area (left and right of its columns) leave its bounds alone. */
    @Test
    public void boundsCountOnlyTheAreasCells() {
        sheet.getWorksheet().getOrCreateCell(4, 0).setValue((Object) 7.0);
        sheet.getWorksheet().getOrCreateCell(3, 4).setValue((Object) 9.0);
        RunIterator area = new RunIterator(calc, sheet.getWorksheet().getCells(), 1, 1, 4, 3);
        assertEquals(0, area.getTotal());
        assertEquals(1, area.getRadius());
        assertEquals(2, area.getStride());
        assertEquals(5, area.getFlags());
        ViewConfig row = area.withIndex(2);
        assertEquals(-1, row.getFlags());
    }

    /** After a reset, seeking the first cell stands on it, not on the cell the last walk ended at. */
    @Test
    public void seekAfterResetStandsOnTheCellSought() {
        sheet.getWorksheet().getOrCreateCell(3, 1).setValue((Object) 5.0);
        RunIterator area = area();
        area.reset();
        while (area.isVisible()) {
            assertTrue(area.getDepth() > 0);
        }
        area.reset();
        assertTrue(area.containsPoint(0, 0));
        assertEquals(1.0, ((NumberValue) area.getCurrent()).getValue(), 0);
    }

    /** A row cursor seeking a column it does not stand on moves there (its position is relative). */
    @Test
    public void rowCursorSeeksTheColumnAsked() {
        ViewConfig row = area().withIndex(1);
        row.reset();
        while (row.isVisible()) {
            assertTrue(row.getHeight() >= 0);
        }
        row.reset();
        assertTrue(row.hasIndex(1));
        assertEquals(2.0, ((NumberValue) row.getCurrent()).getValue(), 0);
    }

    /** A one-row area (and its copy for another calculation) walks with the row's positions. */
    @Test
    public void oneRowAreaAndItsCopyWalk() {
        RunIterator row = new RunIterator(calc, sheet.getWorksheet().getCells(), 2, 1, 2, 3);
        for (ViewConfig view : List.of(row, row.withSource(calc))) {
            List<String> seen = new ArrayList<>();
            view.reset();
            while (view.isVisible()) {
                seen.add(view.getPadding() + "," + view.getHeight());
            }
            assertEquals(List.of("0,1", "0,2"), seen);
        }
    }
}
