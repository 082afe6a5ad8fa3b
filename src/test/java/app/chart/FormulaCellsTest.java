package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job: a formula on a sheet calculates from the values stored in the cells it references. */
public class FormulaCellsTest {

    private final Sheet sheet = sheet(new Workbook3());

    /** The book's first sheet, S1. */
    static Sheet sheet(Workbook3 document) {
        Sheet sheet = new Sheet(document.getBook(), "S1");
        document.getBook().sheets.add(sheet);
        return sheet;
    }

    /** The formula's tokens as it stands at row, column of the book's first sheet. */
    static byte[] compile(Workbook4 book, String formula, int row, int column) {
        return new FormulaParser(book).compile(new ParseContext(book, 0, false), formula, row, column);
    }

    /** The formula put in the sheet's cell at row, column. */
    static PortKey formulaCell(Sheet sheet, int row, int column, String formula) {
        PortKey port = new PortKey(row, column, compile(sheet.getBook(), formula, row, column));
        sheet.getWorksheet().getOrCreateCell(row, column).setValue(port);
        return port;
    }

    /** The formula calculated as it stands in A6 of the sheet. */
    static Object calculate(Sheet sheet, String formula) {
        PortKey cell = new PortKey(5, 0, compile(sheet.getBook(), formula, 5, 0));
        new CellCalc(sheet, 0, null).evaluate(cell);
        return cell.result;
    }

    private Object calculate(String formula) {
        return calculate(sheet, formula);
    }

    @Test
    public void formulaReadsStoredCells() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(0, 0).setValue((Object) 2.0);
        cells.getOrCreateCell(1, 0).setValue((Object) 3.0);
        assertEquals(5.0, ((NumberValue) calculate("=A1+A2")).getValue(), 0);
        assertEquals("2x", ((TextValue) calculate("=A1&\"x\"")).getValue());
        assertEquals(3.0, ((NumberValue) calculate("=(A1)+1")).getValue(), 0);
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
