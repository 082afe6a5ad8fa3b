package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QrDecompositionTest {

    @Test
    public void factorsIntoOrthogonalTimesTriangular() {
        // transposed input: the decomposed matrix has the columns (3, 1) and (4, 2)
        QrDecomposition qr = new QrDecomposition(new double[][] {{3, 1}, {4, 2}}, true);
        double[][] q = qr.getQ();
        double[][] r = qr.getR();
        double[][] a = {{3, 4}, {1, 2}};
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                double sum = 0;
                for (int k = 0; k < 2; k++) {
                    sum += q[k][i] * r[k][j];
                }
                assertEquals(a[i][j], sum, 1e-12);
            }
        }
        assertEquals(0.0, r[1][0], 0.0);
        assertEquals(-Math.sqrt(10), qr.getDiagonal()[0], 1e-12);
    }

    @Test
    public void picksTheBestConditionedRows() {
        double[][] rows = {{1, 0}, {2, 0}, {0, 1}, {1, 1}};
        assertArrayEquals(new int[] {1, 2}, QrDecomposition.findPivots(rows, false));
        // the first row is kept when it must be
        assertArrayEquals(new int[] {0, 2}, QrDecomposition.findPivots(rows, true));
        // no independent pair: nothing is accepted
        assertArrayEquals(new int[] {0, 0}, QrDecomposition.findPivots(new double[][] {{1, 1}, {2, 2}}, false));
    }
}
