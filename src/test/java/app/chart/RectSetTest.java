package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The set of cell points and rectangles behind composite cell iteration. */
public class RectSetTest {

    private static String bounds(RectSet set) {
        RangeBounds2 b = set.getBounds();
        return b.firstRow + "," + b.firstColumn + ":" + b.lastRow + "," + b.lastColumn;
    }

    @Test
    public void holdsPointsAndRectangles() {
        RectSet set = new RectSet();
        assertTrue(set.isEmpty());
        assertTrue(set.addPoint(3, 2));
        assertFalse(set.addPoint(3, 2));
        assertTrue(set.addRect(RangeBounds2.of(10, 1, 12, 4)));
        assertTrue(set.containsPoint(3, 2));
        assertTrue(set.containsPoint(11, 4));
        assertFalse(set.containsPoint(11, 5));
        assertTrue(set.containsRow(12));
        assertFalse(set.containsRow(13));
        assertEquals("3,1:12,4", bounds(set));
    }

    @Test
    public void pointInsideRectangleIsRefused() {
        RectSet set = new RectSet();
        set.addRect(RangeBounds2.of(0, 0, 5, 5));
        assertFalse(set.addPoint(2, 3));
    }

    @Test
    public void rectangleSwallowsThePointsItCovers() {
        RectSet set = new RectSet();
        set.addPoint(1, 1);
        set.addPoint(9, 9);
        set.addRect(RangeBounds2.of(0, 0, 2, 2));
        assertEquals("0,0:9,9", bounds(set));
        assertTrue(set.containsPoint(1, 1));
        assertTrue(set.containsPoint(9, 9));
        assertFalse(set.addPoint(1, 1));
    }

    @Test
    public void fiveRowsInOneColumnBecomeOneRectangle() {
        RectSet set = new RectSet();
        set.addPoint(1, 7);
        set.addPoint(2, 7);
        set.addPoint(4, 7);
        set.addPoint(5, 7);
        assertTrue(set.addPoint(3, 7));
        for (int row = 1; row <= 5; row++) {
            assertTrue(set.containsPoint(row, 7));
        }
        assertFalse(set.containsPoint(6, 7));
        assertEquals("1,7:5,7", bounds(set));
    }

    /** A rectangle starting above a kept one and covering a later one is found at all its rows. */
    @Test
    public void rectangleStartingAboveAKeptOneIsFound() {
        RectSet set = new RectSet();
        set.addRect(RangeBounds2.of(5, 0, 6, 10));
        set.addRect(RangeBounds2.of(6, 2, 7, 3));
        assertTrue(set.addRect(RangeBounds2.of(0, 2, 8, 3)));
        assertTrue(set.containsPoint(1, 2));
        assertTrue(set.containsPoint(8, 3));
        assertTrue(set.containsPoint(5, 9));
    }

    @Test
    public void emptySetHasEmptyBounds() {
        assertEquals(RangeBounds2.EMPTY, new RectSet().getBounds());
    }
}
