package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SheetListTest {

    /**
     * A sheet's pivot tables follow rows deleted on the sheet: a table below moves up,
     * a deletion inside it is refused, and one covering it removes it from the sheet's list.
     */
    @Test
    public void pivotTablesFollowDeletedRows() {
        Sheet sheet = FormulaCellsTest.sheet(new Workbook3());
        PivotTable table = new PivotTable(sheet.getReports());
        table.firstRow = 4;
        table.headerRow = 5;
        table.bodyRow = 6;
        table.lastRow = 10;
        sheet.getReports().add(table);
        Worksheet cells = sheet.getWorksheet();

        cells.deleteRows(1, 2);
        assertEquals(2, table.firstRow);
        assertEquals(8, table.lastRow);
        assertSame(table, sheet.getReports().get(0));

        try {
            cells.deleteRows(5, 1);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The row index should not be inside the pivottable report", e.getMessage());
        }

        cells.deleteRows(0, 20);
        assertEquals(0, sheet.getReports().getCount());
    }
}
