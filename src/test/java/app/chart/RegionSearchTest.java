package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: a view over a grid of values walks only the cells that differ from its anchor (a blank). */
public class RegionSearchTest {

    private static NodeView n(double v) {
        return new NumberValue(v);
    }

    private static String walk(ViewConfig view) {
        StringBuilder sb = new StringBuilder();
        while (view.isVisible()) {
            sb.append(view.getAnchor()).append('=').append(((NumberValue) view.getCurrent()).getValue()).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void walksCellsThatDifferFromTheAnchor() {
        NodeView blank = EmptyCell.BLANK;
        RegionSearch grid = new RegionSearch(new NodeView[][] {{n(1), blank, n(3)}, {blank, n(5), blank}});
        assertEquals(2, grid.getOffset());
        assertEquals(3, grid.getSpan());
        assertEquals(6, grid.getDepth());
        assertEquals("0=1.0 2=3.0 4=5.0 ", walk(grid));
        assertEquals(5.0, ((NumberValue) grid.getCellAt(1, 1)).getValue(), 0);
        assertSame(blank, grid.getPrimary());
        assertTrue(grid.accept(blank));
        // Seeking lands on the first differing cell at or after the position.
        grid.reset();
        assertTrue(grid.hasIndex(3));
        assertEquals(4, grid.getAnchor());

        // Column 2 as its own view: only row 0 differs.
        ViewConfig column = grid.withOffset(2);
        assertEquals("0=3.0 ", walk(column));
        assertFalse(column.isVisible());
    }

    /** The span of the differing cells: past a leading blank in one row, down to the last row that holds one. */
    @Test
    public void spanReachesTheDifferingCells() {
        NodeView blank = EmptyCell.BLANK;
        RegionSearch row = new RegionSearch(new NodeView[][] {{blank, n(2), n(3)}});
        assertEquals(0, row.getTotal());
        assertEquals(1, row.getMargin());
        assertEquals(2, row.getStride());

        RegionSearch column = new RegionSearch(new NodeView[][] {{blank}, {n(4)}, null});
        assertEquals(1, column.getTotal());
        assertEquals(1, column.getRadius());
    }
}
