package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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

    /** The column's cells read back as their values (a formula's its result), and a walk sums them. */
    @Test
    public void readsTheColumnsCellsAndWalksThemForASum() {
        Workbook3 document = new Workbook3();
        Sheet sheet = FormulaCellsTest.sheet(document);
        Worksheet ws = sheet.getWorksheet();
        ws.setCellDouble(0, 2, 1.5);
        ws.setCellDouble(33, 2, 20);
        ws.setCellDouble(90, 2, 300);
        FormulaCellsTest.formulaCell(sheet, 60, 2, "=C34*2");
        CellCalc calc = new CellCalc(sheet, 0, null);

        RangeIterator2 column = new RangeIterator2(calc, sheet, 2, 0, 99);
        assertEquals(1.5, ((NumberValue) column.getCellAt(0, 0)).getValue(), 0);
        assertEquals(20.0, ((NumberValue) column.getCellAt(33, 0)).getValue(), 0);
        assertEquals(40.0, ((NumberValue) column.getCellAt(60, 0)).getValue(), 0);
        assertEquals(300.0, ((NumberValue) column.getCellAt(90, 0)).getValue(), 0);
        assertSame(EmptyCell.INSTANCE, column.getCellAt(1, 0));

        SumAccumulator sum = new SumAccumulator(false);
        assertNull(NodeEvaluator.evaluate(new RangeIterator2(calc, sheet, 2, 0, 99), sum, calc, true, true));
        assertEquals(361.5, ((NumberValue) sum.getResult()).getValue(), 0);
    }
}
