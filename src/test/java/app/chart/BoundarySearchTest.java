package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job: lookups (LOOKUP, VLOOKUP, HLOOKUP, MATCH) find a value in a range of a sheet. */
public class BoundarySearchTest {

    private final Workbook3 document = new Workbook3();
    private final Sheet sheet = FormulaCellsTest.sheet(document);

    public BoundarySearchTest() {
        Worksheet cells = sheet.getWorksheet();
        String[] names = {"a", "b", "c", "d"};
        for (int i = 0; i < 4; i++) {
            cells.getOrCreateCell(i, 0).setValue((Object) (double) (10 * (i + 1)));
            cells.getOrCreateCell(i, 1).setValue(names[i]);
        }
    }

    private NodeView calculate(String formula) {
        PortKey cell = new PortKey(9, 4, FormulaCellsTest.compile(document.getBook(), formula, 9, 4));
        CellCalc calc = new CellCalc(sheet, 0, null);
        calc.evaluate(cell);
        // LOOKUP gives the found cell as a reference
        NodeView result = (NodeView) cell.result;
        return result.getDepth() == 8 ? result.getParent(calc) : result;
    }

    @Test
    public void looksValuesUpInRangesOfTheSheet() {
        assertEquals("b", ((TextValue) calculate("=VLOOKUP(20,A1:B4,2,FALSE)")).getValue());
        assertEquals("c", ((TextValue) calculate("=VLOOKUP(35,A1:B4,2)")).getValue());
        assertEquals("c", ((TextValue) calculate("=LOOKUP(30,A1:A4,B1:B4)")).getValue());
        assertEquals(3.0, ((NumberValue) calculate("=MATCH(30,A1:A4,0)")).getValue(), 0);
        assertEquals(2.0, ((NumberValue) calculate("=MATCH(25,A1:A4)")).getValue(), 0);
        assertEquals("c", ((TextValue) calculate("=HLOOKUP(\"a\",A1:B4,3,FALSE)")).getValue());
    }

    /** A value not in the range gives #N/A; an index past the table gives #REF!. */
    @Test
    public void missingValuesAndBadIndexesGiveErrors() {
        assertSame(ErrorValue.NOT_FOUND, calculate("=VLOOKUP(99,A1:B4,2,FALSE)"));
        assertSame(ErrorValue.NOT_FOUND, calculate("=MATCH(5,A1:A4,1)"));
        assertSame(ErrorValue.OUT_OF_RANGE, calculate("=VLOOKUP(20,A1:B4,3,FALSE)"));
    }

    /** MATCH with -1 finds the smallest value not below in a descending list; text matches ignore case. */
    @Test
    public void descendingMatchAndTextCase() {
        Worksheet cells = sheet.getWorksheet();
        double[] descending = {40, 30, 20, 10};
        for (int i = 0; i < 4; i++) {
            cells.getOrCreateCell(i, 2).setValue((Object) descending[i]);
        }
        assertEquals(2.0, ((NumberValue) calculate("=MATCH(25,C1:C4,-1)")).getValue(), 0);
        assertEquals(4.0, ((NumberValue) calculate("=MATCH(5,C1:C4,-1)")).getValue(), 0);
        assertEquals(3.0, ((NumberValue) calculate("=MATCH(\"C\",B1:B4,0)")).getValue(), 0);
    }
}
