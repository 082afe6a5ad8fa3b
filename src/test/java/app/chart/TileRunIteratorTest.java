package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A one-row or one-column run of values, walked over the cells that differ from the anchor. */
public class TileRunIteratorTest {

    private static String walk(ViewConfig view) {
        StringBuilder sb = new StringBuilder();
        while (view.isVisible()) {
            sb.append(view.getPadding()).append(',').append(view.getHeight()).append('=')
                    .append(((NumberValue) view.getCurrent()).getValue()).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void rowAndColumnRuns() {
        NodeView blank = EmptyCell.BLANK;
        NodeView[] values = {new NumberValue(1), blank, blank, new NumberValue(4)};
        TileRunIterator row = new TileRunIterator(values, false, 0, 4, 0, 1, 5, blank, 0, 0, false, false);
        assertEquals(1, row.getOffset());
        assertEquals(4, row.getSpan());
        assertEquals("0,0=1.0 0,3=4.0 ", walk(row));
        assertSame(values[3], row.getCellAt(0, 3));
        assertSame(blank, row.getCellAt(1, 3));
        // Bounds of the cells that differ: row 0, columns 0 to 3.
        int[] bounds = new int[4];
        assertTrue(row.applyRange(new CellCalc(new Workbook3(), 0, null), bounds));
        assertEquals("0,0,0,3", bounds[0] + "," + bounds[1] + "," + bounds[2] + "," + bounds[3]);

        NodeView[] column = {blank, new NumberValue(2), new NumberValue(3)};
        TileRunIterator down = new TileRunIterator(column, true, 0, 3, 0, 1, 5, blank, 0, 0, false, false);
        assertEquals(3, down.getOffset());
        assertEquals("1,0=2.0 2,0=3.0 ", walk(down));
        down.reset();
        assertTrue(down.hasIndex(2));
        assertEquals(2, down.getAnchor());
    }
}
