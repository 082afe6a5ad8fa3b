package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: a data table (what-if analysis) calculated through BranchTracer: each table cell is the
 * formula above it calculated with the column input cell set to the value at the start of the
 * cell's row; a formula cell depending on the input cell is calculated again for each value.
 */
public class BranchTracerTest {

    private final Sheet sheet = FormulaCellsTest.sheet(new Workbook3());

    private PortKey formula(int row, int column, String text) {
        return FormulaCellsTest.formulaCell(sheet, row, column, text);
    }

    @Test
    public void tableCellsTakeTheFormulaWithTheInputSet() {
        Worksheet cells = sheet.getWorksheet();
        // the input cell A1, a formula depending on it in D1, the table's formula in C2
        cells.getOrCreateCell(0, 0).setValue((Object) 1.0);
        formula(0, 3, "=A1+1");
        formula(1, 2, "=D1*10");
        // the input values down B3:B5, the table's cells C3:C5 with A1 as the column input cell
        Linkable table = new Linkable(RangeBounds2.of(2, 2, 4, 2), -1, -1, 0, 0);
        PortKey[] ports = new PortKey[3];
        for (int i = 0; i < 3; i++) {
            cells.getOrCreateCell(2 + i, 1).setValue((Object) (double) (i + 1));
            ports[i] = new PortKey(2 + i, 2);
            ports[i].table = table;
            cells.getOrCreateCell(2 + i, 2).setValue(ports[i]);
        }
        // calculating one cell of the table calculates the table
        new CellCalc(sheet, 0, null).evaluate(ports[0]);
        assertEquals(20.0, ((NumberValue) ports[0].result).getValue(), 0);
        assertEquals(30.0, ((NumberValue) ports[1].result).getValue(), 0);
        assertEquals(40.0, ((NumberValue) ports[2].result).getValue(), 0);
    }

    /** A scan from the start (row -1) hands on only the cells of the area, not the rows above it. */
    @Test
    public void scanFromTheStartKeepsToTheArea() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(0, 0).setValue((Object) 1.0);
        formula(1, 2, "=A1*10");
        Linkable table = new Linkable(RangeBounds2.of(2, 2, 3, 2), -1, -1, 0, 0);
        PortKey port = new PortKey(2, 2);
        port.table = table;
        cells.getOrCreateCell(2, 2).setValue(port);
        cells.getOrCreateCell(3, 2).setValue((Object) 5.0);
        java.util.List<Integer> rows = new java.util.ArrayList<>();
        new BranchTracer(port, new CellCalc(sheet, 0, null)).scan(table.range, -1, -1, (view, c) -> {
            rows.add(view.getRowIndex());
            return false;
        }, false, false);
        assertEquals(java.util.Arrays.asList(2, 3), rows);
    }

    /**
     * In the table's formula, a formula cell that does not depend on the input gives its own result,
     * and one that is a bare reference to the input gives the input's value.
     */
    @Test
    public void formulaCellsReadByTheTableGiveTheirValues() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(0, 0).setValue((Object) 1.0);
        formula(0, 4, "=2+3");
        formula(0, 5, "=A1");
        formula(1, 2, "=F1*10+E1");
        Linkable table = new Linkable(RangeBounds2.of(2, 2, 3, 2), -1, -1, 0, 0);
        PortKey[] ports = new PortKey[2];
        for (int i = 0; i < 2; i++) {
            cells.getOrCreateCell(2 + i, 1).setValue((Object) (double) (i + 1));
            ports[i] = new PortKey(2 + i, 2);
            ports[i].table = table;
            cells.getOrCreateCell(2 + i, 2).setValue(ports[i]);
        }
        new CellCalc(sheet, 0, null).evaluate(ports[0]);
        assertEquals(15.0, ((NumberValue) ports[0].result).getValue(), 0);
        assertEquals(25.0, ((NumberValue) ports[1].result).getValue(), 0);
    }

    /** Two input cells: every cell is the corner formula; one row input: the formula left of the row. */
    @Test
    public void twoInputsAndARowInput() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(0, 0).setValue((Object) 1.0);
        cells.getOrCreateCell(1, 0).setValue((Object) 1.0);
        // corner B3 = A1*A2, row input A1 takes C3:D3 (2, 3), column input A2 takes B4:B5 (10, 20)
        formula(2, 1, "=A1*A2");
        cells.getOrCreateCell(2, 2).setValue((Object) 2.0);
        cells.getOrCreateCell(2, 3).setValue((Object) 3.0);
        cells.getOrCreateCell(3, 1).setValue((Object) 10.0);
        cells.getOrCreateCell(4, 1).setValue((Object) 20.0);
        Linkable both = new Linkable(RangeBounds2.of(3, 2, 4, 3), 0, 0, 1, 0);
        PortKey[] grid = new PortKey[4];
        for (int i = 0; i < 4; i++) {
            grid[i] = new PortKey(3 + i / 2, 2 + i % 2);
            grid[i].table = both;
            cells.getOrCreateCell(3 + i / 2, 2 + i % 2).setValue(grid[i]);
        }
        new BranchTracer(grid[0], new CellCalc(sheet, 0, null)).execute(grid[0]);
        double[] expected = {20, 30, 40, 60};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], ((NumberValue) grid[i].result).getValue(), 0);
        }
        // row input only: F8 = A1+100 for the values G7:H7 (5, 6)
        formula(7, 5, "=A1+100");
        cells.getOrCreateCell(6, 6).setValue((Object) 5.0);
        cells.getOrCreateCell(6, 7).setValue((Object) 6.0);
        Linkable row = new Linkable(RangeBounds2.of(7, 6, 7, 7), 0, 0, -1, -1);
        PortKey[] line = new PortKey[2];
        for (int c = 0; c < 2; c++) {
            line[c] = new PortKey(7, 6 + c);
            line[c].table = row;
            cells.getOrCreateCell(7, 6 + c).setValue(line[c]);
        }
        new BranchTracer(line[0], new CellCalc(sheet, 0, null)).execute(line[0]);
        assertEquals(105.0, ((NumberValue) line[0].result).getValue(), 0);
        assertEquals(106.0, ((NumberValue) line[1].result).getValue(), 0);
    }

    /** A formula over a range of sheets (S1:S2!A1) depends on the input cell A1 on the later sheet S2. */
    @Test
    public void formulaOverSheetsDependsOnAnInputOnALaterSheet() {
        Sheet second = new Sheet(sheet.getBook(), "S2");
        sheet.getBook().sheets.add(second);
        PortKey sum = FormulaCellsTest.formulaCell(second, 0, 3, "=SUM(S1:S2!A1)+1");
        assertTrue(new StackStateMap(1, 0, 0, new CellCalc(second, 0, null), new java.util.HashMap<>()).insert(1, sum));
    }
}
