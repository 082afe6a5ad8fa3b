package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Job: a union reference (A1:A2,C1:C2) is read as one sequence of its areas' cells. */
public class CompositeSequenceTest {

    private final Workbook3 document = new Workbook3();
    private final Sheet sheet = FormulaCellsTest.sheet(document);
    private final CellCalc calc;

    public CompositeSequenceTest() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(0, 0).setValue((Object) 1.0);
        cells.getOrCreateCell(1, 0).setValue((Object) 2.0);
        cells.getOrCreateCell(1, 2).setValue((Object) 30.0);
        cells.getOrCreateCell(1, 3).setValue((Object) 40.0);
        calc = new CellCalc(sheet, 0, null);
    }

    private static LayerRef area(int row, int column, int lastRow, int lastColumn) {
        return new LayerRef(0x20, CellRef2.areaRef(row, column, lastRow, lastColumn));
    }

    /** The union's cells in order: the first area's, then the second's (an area of two columns row by row). */
    @Test
    public void unionReadsItsAreasInTurn() {
        BinaryFragment union = new BinaryFragment(area(0, 0, 1, 0), area(0, 2, 1, 3));
        ViewConfig cells = union.getStyle(calc, false);
        assertEquals(6, cells.getDepth());
        assertEquals(2.0, ((NumberValue) cells.getCellAt(1, 0)).getValue(), 0);
        assertEquals(30.0, ((NumberValue) cells.getCellAt(4, 0)).getValue(), 0);
        assertSame(EmptyCell.INSTANCE, cells.getCellAt(2, 0));
        List<Object> walked = new ArrayList<>();
        cells.reset();
        while (cells.isVisible()) {
            walked.add(((NumberValue) cells.getCurrent()).getValue());
        }
        assertEquals(List.of(1.0, 2.0, 30.0, 40.0), walked);
        // seeking position 3 (D1, not held) stands on the next held cell, C2, at position 4
        cells.reset();
        assertTrue(cells.hasIndex(3));
        assertEquals(4, cells.getPadding());
        assertEquals(30.0, ((NumberValue) cells.getCurrent()).getValue(), 0);
    }

    /** The tokens of formula (without the length header and the trailing extra data). */
    private byte[] tokens(String formula) {
        byte[] stored = FormulaCellsTest.compile(document.getBook(), formula, 5, 0);
        return java.util.Arrays.copyOfRange(stored, 4, 4 + app.chart.common.util.ByteReader.readInt(stored, 0));
    }

    /** SUM over a stored union token: =SUM((A1:A2,C1:D2)) adds the cells of both areas. */
    @Test
    public void sumOverAStoredUnion() {
        byte[] first = tokens("=A1:A2");
        byte[] second = tokens("=C1:D2");
        byte[] call = {0x10, 0x22, 1, 4, 0};
        int length = first.length + second.length + call.length;
        java.nio.ByteBuffer stored = java.nio.ByteBuffer.allocate(length + 8).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        stored.putInt(length).put(first).put(second).put(call);
        PortKey cell = new PortKey(5, 0, stored.array());
        calc.evaluate(cell);
        assertEquals(73.0, ((NumberValue) cell.result).getValue(), 0);
    }
}
