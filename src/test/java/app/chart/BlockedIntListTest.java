package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BlockedIntListTest {

    /**
     * A book whose sheets use the paged row table keeps cells over many blocks of
     * 32 rows, reads them back, counts them and iterates them in row, then column order.
     */
    @Test
    public void storesAndIteratesCellsAcrossBlocks() {
        Workbook3 document = new Workbook3();
        document.getSettings().rowTableKind = 1;
        Worksheet ws = FormulaCellsTest.sheet(document).getWorksheet();
        assertEquals(BlockedIntList.class, ws.getCellTable().getClass());

        for (int i = 0; i < 70; i++) {
            ws.getOrCreateCell(i * 3, i % 5).setValue(Double.valueOf(i));
        }
        ws.getOrCreateCell(9, 2).setValue("text");
        ws.getOrCreateCell(9, 0).setValue(Boolean.TRUE);

        assertEquals(72, ws.getCellCount());
        assertEquals(70, ws.getRowCount());
        assertEquals("text", ws.getCell(9, 2).getValue());
        assertEquals(Boolean.TRUE, ws.getCell(9, 0).getValue());
        assertEquals(3.0, ws.getCell(9, 3).getValue());
        assertEquals(69.0, ws.getCell(207, 4).getValue());
        assertNull(ws.getCell(8, 0));
        assertEquals("='S1'!$A$1:$E$208", ws.getUsedRange().toFormula());

        List<String> cells = new ArrayList<>();
        for (Object o : ws) {
            Cell2 cell = (Cell2) o;
            cells.add(cell.getRow() + "," + cell.getColumn() + "=" + cell.getValue());
        }
        assertEquals(72, cells.size());
        assertEquals("[0,0=0.0, 3,1=1.0, 6,2=2.0, 9,0=true, 9,2=text, 9,3=3.0]", cells.subList(0, 6).toString());
        assertEquals("207,4=69.0", cells.get(71));
    }

    /** Rows deleted on the paged row table: the rows below move up, keys stay in order. */
    @Test
    public void deletedRowsMoveTheRowsBelowUp() {
        Workbook3 document = new Workbook3();
        document.getSettings().rowTableKind = 1;
        Worksheet ws = FormulaCellsTest.sheet(document).getWorksheet();
        for (int i = 0; i < 70; i++) {
            ws.getOrCreateCell(i * 3, 0).setValue(Double.valueOf(i));
        }
        ws.deleteRows(4, 5);
        assertEquals(69, ws.getCellCount());
        assertEquals(1.0, ws.getCell(3, 0).getValue());
        assertEquals(3.0, ws.getCell(4, 0).getValue());
        assertEquals(69.0, ws.getCell(202, 0).getValue());
        List<String> rows = new ArrayList<>();
        for (Object o : ws) {
            rows.add(String.valueOf(((Cell2) o).getRow()));
        }
        assertEquals("[0, 3, 4, 7, 10, 13]", rows.subList(0, 6).toString());
        assertEquals("202", rows.get(68));
    }
}
