package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RangeIterator2Test {

    @Test
    public void walksTheFilledCellsOfOneColumn() {
        Workbook3 document = new Workbook3();
        Sheet sheet = FormulaCellsTest.sheet(document);
        Worksheet ws = sheet.getWorksheet();
        ws.setCellDouble(12, 1, 2.5);
        ws.setCellDouble(15, 1, 4.0);
        ws.setCellDouble(13, 2, 9.0);

        RangeIterator2 column = new RangeIterator2(new CellCalc(document, 0, null), sheet, 1, 10, 19);
        // positions are rows relative to the first row of the range
        assertEquals(2, column.getWeight());
        assertEquals(5, column.getRadius());
        assertEquals(10, column.getOffset());
        assertTrue(column.isVisible());
        assertEquals(2, column.getAnchor());
        assertTrue(column.isVisible());
        assertEquals(5, column.getAnchor());
        assertFalse(column.isVisible());
    }
}
