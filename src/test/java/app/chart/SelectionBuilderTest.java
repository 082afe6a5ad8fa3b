package app.chart;

import static app.chart.FormulaFunctionsTest.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: a function call over array arguments is evaluated cell by cell (SelectionBuilder's views). */
public class SelectionBuilderTest {

    private final Workbook3 document = new Workbook3();
    private final Sheet sheet = new Sheet(document.getBook(), "S1");
    private final CellCalc calc;

    public SelectionBuilderTest() {
        document.getBook().sheets.add(sheet);
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(0, 0).setValue((Object) 1.234);
        cells.getOrCreateCell(1, 0).setValue((Object) 2.25);
        cells.getOrCreateCell(0, 1).setValue((Object) 2.0);
        cells.getOrCreateCell(1, 1).setValue((Object) 0.0);
        calc = new CellCalc(sheet, 0, null);
    }

    private ViewConfig column(int column) {
        return new LayerRef(0x20, CellRef2.areaRef(0, column, 2, column)).getStyle(calc, false);
    }

    private ViewConfig area(int row, int column, int lastRow, int lastColumn) {
        return new LayerRef(0x20, CellRef2.areaRef(row, column, lastRow, lastColumn)).getStyle(calc, false);
    }

    /** One array argument: ROUND(A1:A3, 1) gives each cell rounded. */
    @Test
    public void oneArrayArgumentMapsEachCell() {
        FunctionCall round = new FunctionCall("ROUND", 0x40, new NodeView[2]);
        SelectionBuilder builder = new SelectionBuilder(round, calc);
        builder.addItem(0, column(0));
        builder.setPlacement(1, new NumberValue(1));
        ViewConfig result = builder.build();
        assertEquals(1.2, number(result.getCellAt(0, 0)), 1e-12);
        assertEquals(2.3, number(result.getCellAt(1, 0)), 1e-12);
        assertEquals(0.0, number(result.getCellAt(2, 0)), 0);
    }

    /** The one array argument in the second slot: ROUND(1.23456, B1:B3) rounds to each cell's digits. */
    @Test
    public void oneArrayArgumentFillsItsOwnSlot() {
        FunctionCall round = new FunctionCall("ROUND", 0x40, new NodeView[2]);
        SelectionBuilder builder = new SelectionBuilder(round, calc);
        builder.setPlacement(0, new NumberValue(1.23456));
        builder.addItem(1, column(1));
        ViewConfig result = builder.build();
        assertEquals(1.23, number(result.getCellAt(0, 0)), 1e-12);
        assertEquals(1.0, number(result.getCellAt(1, 0)), 0);
    }

    /** Two array arguments side by side: ROUND(A1:A3, B1:B3) pairs the cells of the two columns. */
    @Test
    public void twoArrayArgumentsPairTheirCells() {
        FunctionCall round = new FunctionCall("ROUND", 0x40, new NodeView[2]);
        SelectionBuilder builder = new SelectionBuilder(round, calc);
        builder.addItem(0, column(0));
        builder.addItem(1, column(1));
        ViewConfig result = builder.build();
        assertEquals(1.23, number(result.getCellAt(0, 0)), 1e-12);
        assertEquals(2.0, number(result.getCellAt(1, 0)), 0);
    }

    /** Areas after a value and around another value: CONCATENATE("<",A1:B2,A1:B2,A1:B2,"-",A1:B2). */
    @Test
    public void areasAroundValueArgumentsKeepTheirSlots() {
        FunctionCall concat = new FunctionCall("CONCATENATE", 0x40, new NodeView[6]);
        SelectionBuilder builder = new SelectionBuilder(concat, calc);
        builder.setPlacement(0, new TextValue("<"));
        for (int i = 1; i < 4; i++) {
            builder.addItem(i, area(0, 0, 1, 1));
        }
        builder.setPlacement(4, new TextValue("-"));
        builder.addItem(5, area(0, 0, 1, 1));
        assertEquals("<222-2", ((TextValue) builder.build().getCellAt(0, 1)).getText());
    }

    /** An area, a row, a column, a row: CONCATENATE(A1:B2,A1:B1,A1:A2,A1:B1) pairs each with its own slot. */
    @Test
    public void rowAfterColumnKeepsItsSlot() {
        FunctionCall concat = new FunctionCall("CONCATENATE", 0x40, new NodeView[4]);
        SelectionBuilder builder = new SelectionBuilder(concat, calc);
        builder.addItem(0, area(0, 0, 1, 1));
        builder.addItem(1, area(0, 0, 0, 1));
        builder.addItem(2, area(0, 0, 1, 0));
        builder.addItem(3, area(0, 0, 0, 1));
        assertEquals("022.252", ((TextValue) builder.build().getCellAt(1, 1)).getText());
    }

    /** In an array formula a call over an area is evaluated for each cell: SUM(ROUND(A1:A2,0)). */
    @Test
    public void arrayFormulaCallsAreSpreadOverTheirArguments() {
        calc.hasRange = true;
        FunctionCall round = new FunctionCall(FunctionInfo.byId(27), 0x40,
                new NodeView[] {new LayerRef(0x40, CellRef2.areaRef(0, 0, 1, 0)), new NumberValue(0)});
        FunctionCall sum = new FunctionCall(FunctionInfo.byId(4), 0x40, new NodeView[] {round});
        assertEquals(3.0, number(sum.getChild(calc)), 0);
        calc.hasRange = false;
        assertEquals(ErrorValue.VALUE, sum.getChild(calc));
    }

    /** Three areas C1:D3, E1:F3, G1:H3: from the first cell the nearest filled cell is row 2, column 0 (C2). */
    @Test
    public void threeAreasMoveToTheNearestFilledCell() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(1, 2).setValue((Object) 1.0);
        cells.getOrCreateCell(2, 4).setValue((Object) 2.0);
        cells.getOrCreateCell(1, 7).setValue((Object) 3.0);
        SelectionBuilder builder = new SelectionBuilder(new FunctionCall("REPLACE", 0x40, new NodeView[4]), calc);
        for (int i = 0; i < 3; i++) {
            builder.addItem(i, new LayerRef(0x20, CellRef2.areaRef(0, 2 + 2 * i, 2, 3 + 2 * i)).getStyle(calc, false));
        }
        builder.setPlacement(3, new NumberValue(1));
        ViewConfig result = builder.build();
        assertTrue(result.containsPoint(0, 0));
        assertEquals(1, result.getPadding());
        assertEquals(0, result.getHeight());
    }
}
