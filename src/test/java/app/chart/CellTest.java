package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Header cells: a set position makes the cell kind 3, and copies keep their own parent and text. */
public class CellTest {

    @Test
    public void copyTakesPositionAndLabelButNotParentOrText() {
        Header first = new Header();
        Cell source = new Cell(first);
        source.span = 2;
        source.count = 5;
        source.label = "Q1";
        source.text = "shown";
        source.setIndex(7);
        source.setPosition(10, 12);
        assertEquals(3, source.getKind());

        Header second = new Header();
        Cell copy = new Cell(second);
        copy.copyFrom(source);
        assertEquals(2, copy.getSpan());
        assertEquals(5, copy.getCount());
        assertEquals(3, copy.getKind());
        assertEquals(7, copy.getIndex());
        assertEquals(10, copy.getStart());
        assertEquals(12, copy.getExtra());
        assertEquals("Q1", copy.label);
        assertNull(copy.text);
        assertSame(second, copy.getParent());
    }
}
