package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the cells calculated for an area are read through references into it. */
public class CellLayoutTest {

    private final CellCalc calc = new CellCalc(new Workbook3(), 0, null);

    private ErrorBarState storedValue(double value) {
        FrameEntry entry = new FrameEntry();
        entry.kind = 1;
        entry.value = value;
        entry.frameCount = 1;
        return new ErrorBarState(calc, null, entry);
    }

    @Test
    public void referenceReadsTheCalculatedCell() {
        // C4 holds 42
        CellLayout layout = new CellLayout(RangeBounds2.of(3, 2, 3, 2), 3, 2, storedValue(42));
        ViewConfig cell = layout.layout(CellRef2.cellRef(3, 2), calc);
        assertEquals(42.0, ((NumberValue) cell.getCellAt(0, 0)).getValue(), 0);
        assertTrue(layout.isPlaced());
        // a reference around the cell: C3:C5 holds it in its middle row
        ViewConfig around = layout.layout(CellRef2.areaRef(2, 2, 4, 2), calc);
        assertSame(EmptyCell.INSTANCE, around.getCellAt(0, 0));
        assertEquals(42.0, ((NumberValue) around.getCellAt(1, 0)).getValue(), 0);
        assertSame(EmptyCell.INSTANCE, around.getCellAt(2, 0));
        // a reference beside it holds nothing
        assertSame(EmptyCell.INSTANCE, layout.layout(CellRef2.areaRef(2, 3, 4, 3), calc).getCellAt(1, 0));
    }
}
