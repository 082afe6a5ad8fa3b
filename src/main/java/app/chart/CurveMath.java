package app.chart;

/**
 * The gamma distribution with shape alpha and scale beta as a falling curve for the root finders
 * (ParamResidual): value is the probability beyond x (1 minus GAMMADIST's cumulative value) and
 * slope the density at x, the size of value's fall. Outside the distribution's domain both are NaN.
 */
class CurveMath {

    static double value(double x, double alpha, double beta) {
        return 1 - number(StatFunctions.ratioTermCum(x, alpha, beta, true));
    }

    static double slope(double x, double alpha, double beta) {
        return number(StatFunctions.ratioTermCum(x, alpha, beta, false));
    }

    private static double number(NodeView value) {
        return value instanceof NumberValue ? ((NumberValue) value).getValue() : Double.NaN;
    }
}
