package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PivotTableTest {

    private static PivotTable table() {
        Sheet sheet = new Sheet(new Workbook3().getBook(), "Sheet1");
        PivotTable table = new PivotTable(new SheetList(sheet));
        table.firstRow = 4;
        table.headerRow = 5;
        table.bodyRow = 6;
        table.lastRow = 10;
        return table;
    }

    @Test
    public void rowInsertsAndDeletesMoveOrRejectTheTable() {
        PivotTable table = table();
        assertFalse(table.shiftRows(2, 3, null));
        assertEquals(7, table.firstRow);
        assertEquals(8, table.headerRow);
        assertEquals(9, table.bodyRow);
        assertEquals(13, table.lastRow);

        try {
            table.shiftRows(9, 1, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The row index should not be inside the pivottable report", e.getMessage());
        }
        Toggle allow = new Toggle();
        allow.enabled = true;
        assertFalse(table.shiftRows(9, 1, allow));
        assertEquals(13, table.lastRow);
        // A deletion covering the whole table removes it.
        assertTrue(table.shiftRows(7, -7, null));

        try {
            table().refreshAll();
            fail();
        } catch (FormulaException e) {
            assertTrue(e.getMessage().contains("this data source is not supported."));
        }
    }

    /**
     * The chart tags of a sheet, one a pivot table in the sheet's list order; a
     * sheet with no pivot table gets none.
     */
    @Test
    public void chartTagsAreBuiltOneAPivotTableOfTheSheet() {
        Sheet sheet = new Sheet(new Workbook3().getBook(), "Sheet1");
        assertEquals(null, new ItemListBuilder(sheet).items);
        sheet.getReports().add(new PivotTable(sheet.getReports()));
        sheet.getReports().add(new PivotTable(sheet.getReports()));

        ItemListBuilder tags = new ItemListBuilder(sheet);

        assertEquals(2, tags.items.size());
        assertTrue(tags.items.get(0) instanceof ChartTag && tags.items.get(1) instanceof ChartTag);
    }
}
