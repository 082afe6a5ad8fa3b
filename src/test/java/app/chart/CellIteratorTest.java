package app.chart;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CellIteratorTest {

    /** The cells of a range are visited row by row, left to right; others are not. */
    @Test
    public void visitsTheCellsOfARange() {
        Sheet sheet = FormulaCellsTest.sheet(new Workbook3());
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(0, 0).setValue("a");
        cells.getOrCreateCell(0, 5).setValue("outside");
        cells.getOrCreateCell(1, 1).setValue(Double.valueOf(2));
        cells.getOrCreateCell(2, 0).setValue(Boolean.TRUE);
        cells.getOrCreateCell(2, 1).setValue("b");
        cells.getOrCreateCell(4, 1).setValue("below");

        CellIterator iterator = new CellIterator(cells, RangeBounds2.of(0, 0, 2, 1), false, 7);
        List<String> seen = new ArrayList<>();
        while (iterator.advance()) {
            Cell2 cell = iterator.getCellView();
            seen.add(cell.getRow() + "," + cell.getColumn() + "=" + cell.getValue());
        }

        assertEquals("[0,0=a, 1,1=2.0, 2,0=true, 2,1=b]", seen.toString());

        // after reset a second pass visits the same cells again
        iterator.reset();
        seen.clear();
        while (iterator.advance()) {
            Cell2 cell = iterator.getCellView();
            seen.add(cell.getRow() + "," + cell.getColumn() + "=" + cell.getValue());
        }
        assertEquals("[0,0=a, 1,1=2.0, 2,0=true, 2,1=b]", seen.toString());
    }
}
