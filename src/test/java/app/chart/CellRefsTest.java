package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Row and column of A1 reference text. */
public class CellRefsTest {

    @Test
    public void readsRowAndColumnOfA1Text() {
        assertEquals(11, CellRefs.getRowIndex("B12"));
        assertEquals(1, CellRefs.getColumnIndex("B12"));
        assertEquals(27, CellRefs.getColumnIndex("AB3"));
    }

    @Test
    public void missingPartsGiveMinusOne() {
        assertEquals(-1, CellRefs.getRowIndex("AB"));
        assertEquals(-1, CellRefs.getColumnIndex("12"));
        assertEquals(-1, CellRefs.getColumnIndex("b2"));
    }
}
