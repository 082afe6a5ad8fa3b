package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Solving for the x where the gamma curve's upper tail falls to a target (ParamResidual). */
public class ParamResidualTest {

    @Test
    public void newtonRefineFindsWhereTheTailReachesTheTarget() {
        ParamResidual residual = new ParamResidual(2, 3, 0.25);
        residual.newtonRefine(5, 50, 1e-12);
        double x = residual.getRoot();
        double cumulative = ((NumberValue) StatFunctions.ratioTermCum(x, 2, 3, true)).getValue();
        assertEquals(0.75, cumulative, 1e-9);
        // from either side of the root
        residual.newtonRefine(10, 50, 1e-12);
        assertEquals(x, residual.getRoot(), 1e-9);
    }
}
