/*
 * Gives a root finder the residual CurveMath.value minus the target at x, plus the negated slope,
 * so a root is where the curve equals the target.
 */
package app.chart;

class ParamResidual extends RootFinder {
    private double alpha;
    private double beta;
    private double offset;

    public ParamResidual(double a, double b, double target) {
        alpha = a;
        beta = b;
        offset = target;
    }

    @Override
    protected void evaluateWithDerivative(double x, double[] result) {
        result[0] = CurveMath.value(x, alpha, beta) - offset;
        result[1] = -CurveMath.slope(x, alpha, beta);
    }
}
