package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job: a formula on a sheet calculates from the values stored in the cells it references. */
public class FormulaCellsTest {

    private final Workbook3 document = new Workbook3();
    private final Sheet sheet = new Sheet(document.getBook(), "S1");

    public FormulaCellsTest() {
        document.getBook().sheets.add(sheet);
    }

    private Object calculate(String formula) {
        byte[] tokens = new FormulaParser(document.getBook())
                .compile(new ParseContext(document.getBook(), 0, false), formula, 5, 0);
        PortKey cell = new PortKey(5, 0, tokens);
        new CellCalc(sheet, 0, null).evaluate(cell);
        return cell.result;
    }

    @Test
    public void formulaReadsStoredCells() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(0, 0).setValue((Object) 2.0);
        cells.getOrCreateCell(1, 0).setValue((Object) 3.0);
        assertEquals(5.0, ((NumberValue) calculate("=A1+A2")).getValue(), 0);
        assertEquals("2x", ((TextValue) calculate("=A1&\"x\"")).getValue());
    }

    /** Each stored kind reads as its value: text, boolean, blank (0), error; an area alone is #VALUE!. */
    @Test
    public void storedKindsReadAsTheirValues() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(0, 1).setValue("ab");
        cells.getOrCreateCell(1, 1).setValue((Object) Boolean.TRUE);
        assertEquals("abc", ((TextValue) calculate("=B1&\"c\"")).getValue());
        assertEquals(2.0, ((NumberValue) calculate("=B2+1")).getValue(), 0);
        assertEquals(1.0, ((NumberValue) calculate("=B3+1")).getValue(), 0);
        assertSame(ErrorValue.VALUE, calculate("=B1+1"));
        assertSame(ErrorValue.VALUE, calculate("=A1:A2+1"));
    }
}
