package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: a reference's range is walked cell by cell (sheet, row, column) as reference values. */
public class CellRangeIteratorTest {

    private static String cell(NodeView node) {
        CellRef2 ref = ((LayerRef) node).getRef();
        return ref.getRow() + "," + ref.getColumnIndex();
    }

    @Test
    public void areaIsWalkedRowByRow() {
        // Rows 1 to 2, columns 3 to 5, given with the corners reversed.
        CellRangeIterator range = new CellRangeIterator(CellRef2.areaRef(2, 5, 1, 3));
        StringBuilder cells = new StringBuilder();
        while (range.isVisible()) {
            cells.append(cell(range.getCurrent())).append(' ');
        }
        assertEquals("1,3 1,4 1,5 2,3 2,4 2,5 ", cells.toString());
        assertEquals(2, range.getOffset());
        assertEquals(3, range.getSpan());
        // Random access and positioning by cell.
        assertEquals("2,4", cell(range.getCellAt(1, 1)));
        assertTrue(range.hasIndex(4));
        assertEquals(4, range.getAnchor());
        assertEquals("2,4", cell(range.getCurrent()));
        // One row of the area, and a single cell.
        ViewConfig row = range.withIndex(1);
        assertTrue(((CellRangeIterator) row).isPinned());
        assertTrue(new CellRangeIterator(CellRef2.cellRef(7, 7)).isEnabled());
        assertFalse(range.isEnabled());
    }

    @Test
    public void sheetRangeRunsOverEachSheet() {
        ExternalSheetRef sheets = new ExternalSheetRef(0, 1, 2);
        CellRangeIterator range = new CellRangeIterator(CellRef2.sheetAreaRef(sheets, 0, 0, 0, 1));
        int count = 0;
        while (range.isVisible()) {
            count++;
        }
        // Two cells on each of the two sheets.
        assertEquals(4, count);
        assertEquals(2, range.getOffset());
    }
}
