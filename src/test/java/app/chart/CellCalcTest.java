package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Job: a formula cell calculates through the calculation session. */
public class CellCalcTest {

    private final Workbook3 document = new Workbook3();

    private PortKey formulaCell(String formula) {
        byte[] tokens = new FormulaParser(document.getBook())
                .compile(new ParseContext((Workbook4) null, 0, false), formula, 0, 0);
        return new PortKey(0, 0, tokens);
    }

    @Test
    public void formulaCellCalculates() {
        PortKey cell = formulaCell("=9-4/2+2^3");
        new CellCalc(document, 0, null).evaluate(cell);
        assertEquals(15.0, ((NumberValue) cell.result).getValue(), 0);
        assertEquals(2, cell.getState());
        assertSame(ErrorValue.DIV0, calculate("=1/0"));
        // parentheses, negation and percent as operands of another operator
        assertEquals(7.0, ((NumberValue) calculate("=(1+2)*3-4/2")).getValue(), 0);
        assertEquals(-2.0, ((NumberValue) calculate("=-(1+2)+1")).getValue(), 0);
        assertEquals(1.0, ((NumberValue) calculate("=2*50%")).getValue(), 0);
    }

    /**
     * A whole-book calculation starts on the sheet reference (the 65534 pair) of the link with no
     * book (type 5, a "\0" path as the reader gives it), the current sheet.
     */
    @Test
    public void bookCalculationStartsOnTheNoBookLinksReference() {
        Workbook4 book = document.getBook();
        int[] ids = book.getExternalSheets().getOrAddType5(book);
        ExternalSheetRef ref = new CellCalc(document, 0, null).cellRef;
        assertEquals(ids[1], ref.bookIndex);
        assertEquals(65534, ref.firstSheet);
        assertEquals(65534, ref.lastSheet);
    }

    private Object calculate(String formula) {
        PortKey cell = formulaCell(formula);
        new CellCalc(document, 0, null).evaluate(cell);
        return cell.result;
    }

    /**
     * A result is handed on in the cell codes (4 text, 3 error); a cycle met by a cell that holds
     * a result (an error too) leaves that result, one without a result gets zero (code 6).
     */
    @Test
    public void resultsAreHandedOnInCellCodes() {
        int[] type = new int[1];
        ResultTarget target = (resultType, result) -> type[0] = resultType;
        new CellCalc(document, 0, null).applyResult(formulaCell("=\"ab\""), target);
        assertEquals(4, type[0]);
        PortKey error = formulaCell("=1/0");
        new CellCalc(document, 0, null).applyResult(error, target);
        assertEquals(3, type[0]);
        error.setState((byte) 1);
        new CellCalc(document, 0, null).applyResult(error, target);
        assertSame(ErrorValue.DIV0, error.result);
        PortKey none = formulaCell("=1");
        none.setState((byte) 1);
        new CellCalc(document, 0, null).applyResult(none, target);
        assertEquals(6, none.resultType);
    }

    @Test
    public void cellMetWhileBeingCalculatedIsCircular() {
        PortKey cell = formulaCell("=1");
        cell.setState((byte) 1);
        try {
            new CellCalc(document, 0, null).evaluate(cell);
            fail();
        } catch (FormulaException e) {
            assertEquals(5, e.getCode());
            assertTrue(e.getMessage().startsWith("Circular references"));
        }
    }
}
