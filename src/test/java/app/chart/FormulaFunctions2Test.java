package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Job: statistics, rank and matrix functions of FormulaFunctions2 evaluated as function calls of
 * a formula (array arguments), checked against published examples.
 */
public class FormulaFunctions2Test {

    private final Sheet sheet = FormulaCellsTest.sheet(new Workbook3());
    private final CellCalc calc = new CellCalc(sheet, 0, null);

    private static NodeView array(double[]... rows) {
        return new ArrayValue(ArgEvaluator.toNodeArray(rows));
    }

    private static NodeView row(double... values) {
        return array(values);
    }

    private NodeView call(String name, NodeView... args) {
        return new FunctionCall(name, 64, args).getChild(calc);
    }

    private double number(String name, NodeView... args) {
        return ((NumberValue) call(name, args)).getValue();
    }

    @Test
    public void evaluatesMatrixFunctions() {
        NodeView product = call("MMULT", array(new double[] {1, 2}, new double[] {3, 4}), array(new double[] {5}, new double[] {6}));
        ViewConfig cells = product.getStyle(calc, false);
        assertEquals(17.0, ((NumberValue) cells.getCellAt(0, 0)).getValue(), 0);
        assertEquals(39.0, ((NumberValue) cells.getCellAt(1, 0)).getValue(), 0);
        assertEquals(-2.0, number("MDETERM", array(new double[] {1, 2}, new double[] {3, 4})), 1e-12);
        // a singular matrix has no inverse: every cell of the result is #NUM!
        NodeView inverse = call("MINVERSE", array(new double[] {1, 2}, new double[] {2, 4}));
        assertSame(ErrorValue.NUM, inverse.getStyle(calc, false).getCellAt(1, 1));
    }

    @Test
    public void ranksAndOrderStatistics() {
        NodeView data = row(1, 3, 5, 7);
        assertEquals(3.0, number("RANK", new NumberValue(3), data), 0);
        assertEquals(2.0, number("RANK", new NumberValue(3), data, BoolExpression.TRUE), 0);
        assertSame(ErrorValue.NA, call("RANK", new NumberValue(4), data));
        NodeView table = array(new double[] {3, 5, 3, 5, 4}, new double[] {4, 2, 4, 6, 7});
        assertEquals(5.0, number("LARGE", table, new NumberValue(3)), 0);
        assertEquals(4.0, number("LARGE", table, new NumberValue(7)), 0);
        assertEquals(1.9, number("PERCENTILE", row(1, 3, 2, 4), new NumberValue(0.3)), 1e-12);
        assertSame(ErrorValue.NUM, call("LARGE", table, new NumberValue(11)));
    }

    @Test
    public void pairedStatisticsAndRateOfReturn() {
        NodeView x = row(1, 2, 3, 4, 5);
        NodeView y = row(2, 4, 5, 4, 5);
        assertEquals(0.7745966692, number("PEARSON", x, y), 1e-9);
        assertEquals(0.6, number("SLOPE", y, x), 1e-12);
        assertSame(ErrorValue.NA, call("PEARSON", x, row(1, 2)));
        assertEquals(0.196016, number("TTEST", row(3, 4, 5, 8, 9, 1, 2, 4, 5), row(6, 19, 3, 2, 14, 4, 5, 17, 1),
                new NumberValue(2), new NumberValue(1)), 1e-6);
        assertEquals(0.086630948, number("IRR", row(-70000, 12000, 15000, 18000, 21000, 26000)), 1e-8);
    }

    private static NodeView column(double... values) {
        double[][] rows = new double[values.length][];
        for (int i = 0; i < values.length; i++) {
            rows[i] = new double[] {values[i]};
        }
        return array(rows);
    }

    /** FREQUENCY counts values into bins (one more row than bins); TRANSPOSE, PROB, PERCENTRANK, MIRR. */
    @Test
    public void distributionsOfValues() {
        ViewConfig counts = call("FREQUENCY", column(79, 85, 78, 85, 50, 81, 95, 88, 97), column(70, 79, 89)).getStyle(calc, false);
        assertEquals(4, counts.getOffset());
        double[] expected = {1, 2, 4, 2};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], ((NumberValue) counts.getCellAt(i, 0)).getValue(), 0);
        }
        ViewConfig turned = call("TRANSPOSE", array(new double[] {1, 2, 3}, new double[] {4, 5, 6})).getStyle(calc, false);
        assertEquals(6.0, ((NumberValue) turned.getCellAt(2, 1)).getValue(), 0);
        assertEquals(0.8, number("PROB", row(0, 1, 2, 3), row(0.2, 0.3, 0.1, 0.4), new NumberValue(1), new NumberValue(3)), 1e-12);
        assertEquals(0.666, number("PERCENTRANK", row(13, 12, 11, 8, 4, 3, 2, 1, 1, 1), new NumberValue(8)), 1e-12);
        assertEquals(0.126094, number("MIRR", row(-120000, 39000, 30000, 21000, 37000, 46000),
                new NumberValue(0.10), new NumberValue(0.12)), 1e-6);
    }

    private NodeView formula(String text) {
        PortKey cell = new PortKey(9, 4, FormulaCellsTest.compile(sheet.getBook(), text, 9, 4));
        calc.evaluate(cell);
        return (NodeView) cell.result;
    }

    /** A1:A4 holds 1 to 4; B1:B3 holds x, y, x (B4 is empty). */
    private void fillCriteriaColumns() {
        Worksheet cells = sheet.getWorksheet();
        String[] tags = {"x", "y", "x"};
        for (int i = 0; i < 4; i++) {
            cells.getOrCreateCell(i, 0).setValue((Object) (double) (i + 1));
            if (i < 3) {
                cells.getOrCreateCell(i, 1).setValue(tags[i]);
            }
        }
    }

    /** Criteria functions over ranges of the sheet: a criterion as text with a comparison, or a value. */
    @Test
    public void criteriaFunctionsOverSheetRanges() {
        fillCriteriaColumns();
        assertEquals(7.0, ((NumberValue) formula("=SUMIF(A1:A4,\">2\")")).getValue(), 0);
        assertEquals(4.0, ((NumberValue) formula("=SUMIF(B1:B4,\"x\",A1:A4)")).getValue(), 0);
        // a smaller sum range is taken at the criteria range's size from its own corner
        assertEquals(4.0, ((NumberValue) formula("=SUMIF(B1:B4,\"x\",A1)")).getValue(), 0);
        assertEquals(2.0, ((NumberValue) formula("=COUNTIF(A1:A4,\"<=2\")")).getValue(), 0);
        assertEquals(1.0, ((NumberValue) formula("=COUNTIF(B1:B4,\"y\")")).getValue(), 0);
        assertEquals(1.0, ((NumberValue) formula("=COUNTBLANK(B1:B4)")).getValue(), 0);
        assertEquals(2.0, ((NumberValue) formula("=RANK(3,A1:A4)")).getValue(), 0);
        assertEquals(1.0, ((NumberValue) formula("=COUNTIFS(B1:B4,\"x\",A1:A4,\">1\")")).getValue(), 0);
        assertEquals(2.0, ((NumberValue) formula("=AVERAGEIF(B1:B4,\"x\",A1:A4)")).getValue(), 0);
    }

    /** SUMIFS and AVERAGEIFS walk the cells that met every criterion together with the range they add up. */
    @Test(timeout = 10000)
    public void criteriaFunctionsWithSeveralCriteria() {
        fillCriteriaColumns();
        assertEquals(3.0, ((NumberValue) formula("=SUMIFS(A1:A4,B1:B4,\"x\",A1:A4,\">1\")")).getValue(), 0);
        assertEquals(2.0, ((NumberValue) formula("=AVERAGEIFS(A1:A4,B1:B4,\"x\")")).getValue(), 0);
        assertSame(ErrorValue.DIV_ZERO, formula("=AVERAGEIFS(A1:A4,B1:B4,\"z\")"));
    }
}
