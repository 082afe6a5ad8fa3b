package app.chart;

import static app.chart.FormulaFunctionsTest.number;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Job: least-squares fits, the chi-square test and small matrix operations. */
public class MatrixOpsTest {

    private static ViewConfig column(double... values) {
        NodeView[] items = new NodeView[values.length];
        for (int i = 0; i < values.length; i++) {
            items[i] = new NumberValue(values[i]);
        }
        return new SliceCursor(items, true, 0, items.length, 5, EmptyCell.INSTANCE, 0, false);
    }

    @Test
    public void straightLineFitGivesSlopeAndIntercept() {
        CellCalc calc = new CellCalc(new Workbook3(), 0, null);
        NodeView fit = MatrixOps.fitCurve(column(3, 5, 7, 9), column(1, 2, 3, 4), calc, true, false, false);
        ArrayValue result = (ArrayValue) fit;
        assertEquals(2.0, number(result.getSheets(0)[0]), 1e-9);
        assertEquals(1.0, number(result.getSheets(0)[1]), 1e-9);
        // Observed against expected counts: statistic 2 with 1 degree of freedom.
        NodeView p = MatrixOps.combineArrays(column(6, 2), column(4, 4), calc);
        assertEquals(0.1572992, number(p), 1e-6);
    }

    /**
     * LINEST of one y column on several x columns without a constant: y = 2*x1 + 3*x2 exactly, with
     * x1 and x2 doubled again in a third column (a dropped, dependent variable). The coefficients
     * come back last column first and still give y; the degrees of freedom are 5 rows less 2 kept
     * variables.
     */
    @Test
    public void fitWithoutConstantOnDependentColumnsKeepsEachCoefficientInItsColumn() {
        Sheet sheet = FormulaCellsTest.sheet(new Workbook3());
        double[][] columns = {{8, 7, 18, 17, 28}, {1, 2, 3, 4, 5}, {2, 1, 4, 3, 6}, {2, 4, 6, 8, 10}};
        for (int c = 0; c < columns.length; c++) {
            for (int r = 0; r < 5; r++) {
                sheet.getWorksheet().getOrCreateCell(r, c + 2).setValue((Object) columns[c][r]);
            }
        }
        ArrayValue fit = (ArrayValue) FormulaCellsTest.calculate(sheet, "=LINEST(C1:C5,D1:E5,FALSE,TRUE)");
        assertEquals(3.0, number(fit.getSheets(0)[0]), 1e-9);
        assertEquals(2.0, number(fit.getSheets(0)[1]), 1e-9);
        assertEquals(3.0, number(fit.getSheets(3)[1]), 1e-9);
        fit = (ArrayValue) FormulaCellsTest.calculate(sheet, "=LINEST(C1:C5,D1:F5,FALSE,TRUE)");
        // x3 = 2 * x1, so 2 * b3 + b1 is the slope of x1
        assertEquals(2.0, 2 * number(fit.getSheets(0)[0]) + number(fit.getSheets(0)[2]), 1e-9);
        assertEquals(3.0, number(fit.getSheets(0)[1]), 1e-9);
        assertEquals(3.0, number(fit.getSheets(3)[1]), 1e-9);
    }

    @Test
    public void smallMatrices() {
        assertEquals(-2.0, MatrixOps.determinant(new double[][] {{1, 2}, {3, 4}}), 1e-12);
        double[][] m = {{1, 2}, {3, 4}};
        double[][] inverse = MatrixOps.inverse(new double[][] {{1, 2}, {3, 4}});
        assertArrayEquals(new double[] {-2, 1}, inverse[0], 1e-12);
        assertArrayEquals(new double[] {1.5, -0.5}, inverse[1], 1e-12);
        assertArrayEquals(new double[] {1, 3}, MatrixOps.transpose(m)[0], 0);
        assertArrayEquals(new double[] {7, 10}, MatrixOps.multiply(m, m)[0], 0);
        // A singular matrix has no inverse.
        assertNull(MatrixOps.inverse(new double[][] {{1, 2}, {2, 4}}));
    }
}
