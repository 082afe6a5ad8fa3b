package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class Table2Test {

    @Test
    public void insertingColumnsInsideTheTableAddsNamedColumns() {
        Sheet sheet = new Sheet(new Workbook3().getBook(), "Sheet1");
        TableList tables = new TableList(sheet);
        Table2 table = new Table2(tables, "Table1", 1);
        table.setFirstRow(0);
        table.setLastRow(5);
        table.setFirstColumn(2);
        table.setLastColumn(5);
        for (int i = 0; i < 4; i++) {
            table.getColumns().add(new TextRunStyle(table.getColumns(), "H" + i, i + 1));
        }
        assertEquals(0, tables.addTable(table));

        assertFalse(table.insertRows(4, 2));

        assertEquals(2, table.getFirstColumn());
        assertEquals(7, table.getLastColumn());
        assertEquals(6, table.getColumns().getCount());
        assertEquals("H1", table.getColumns().get(1).getName());
        assertEquals("Column5", table.getColumns().get(2).getName());
        assertEquals("Column6", table.getColumns().get(3).getName());
        assertEquals("H2", table.getColumns().get(4).getName());
        assertEquals(0, tables.indexAt(5, 7));
        assertEquals(-1, tables.indexAt(6, 7));

        // Removing columns 5 to 9 drops the three columns from 5 up to the last one.
        assertFalse(table.insertRows(5, -5));
        assertEquals(3, table.getColumns().getCount());
        assertEquals(4, table.getLastColumn());

        // A blank header cell leaves its column's name as it is.
        sheet.getWorksheet().getOrCreateCell(0, 2).clear();
        table.setMode(1);
        table.syncColumnValues();
        assertEquals("H0", table.getColumns().get(0).getName());
    }

    @Test
    public void rightStyleBordersFrameTheTable() {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "Sheet1");
        TableList tables = new TableList(sheet);
        Table2 table = new Table2(tables, "Table1", 1);
        table.setFirstRow(0);
        table.setLastRow(3);
        table.setFirstColumn(0);
        table.setLastColumn(1);
        tables.addTable(table);
        // An outer-border override as the reader marks it: property 1 (borders), 4 (top).
        TableStyleElement frame = new TableStyleElement(book);
        frame.markProperty(1);
        frame.markProperty(4);
        frame.getBorders().getSide(4).setStyle(13);
        book.getCellStyles().add(frame);
        table.setRightStyle(frame);

        TableStyleElement corner = table.getHelperStyle(0, 0);
        assertNotNull(corner);
        assertEquals(13, corner.getBorders().getSide(4).getStyle());
        assertFalse(table.getHelperStyle(1, 0).getBorders().getSide(4).getStyle() == 13);
    }

    /** A new table takes style 30 unless the book's style sheet names a default table style. */
    @Test
    public void aNewTableKeepsNoStyleOfItsOwnWhenTheBookHasADefault() {
        Sheet sheet = new Sheet(new Workbook3().getBook(), "Sheet1");
        assertEquals("TableStyleMedium9", new Table2(new TableList(sheet), "Table1", 1).getDisplayText());
        // as the style sheet readers set it
        sheet.getWorkbook().getTableStyles().setDefaultTableStyle("TableStyleLight1");
        assertEquals(null, new Table2(new TableList(sheet), "Table2", 2).getDisplayText());
    }

    /** A renamed table no longer answers to its old name, which the book keys in upper case. */
    @Test
    public void renamingATableDropsItsOldName() {
        Sheet sheet = new Sheet(new Workbook3().getBook(), "Sheet1");
        TableList tables = new TableList(sheet);
        Table2 table = new Table2(tables, "Sales", 1);
        tables.addTable(table);
        table.setName("Costs");
        assertNull(sheet.getWorkbook().namedTables.get("SALES"));
        assertSame(table, sheet.getWorkbook().namedTables.get("COSTS"));
    }
}
