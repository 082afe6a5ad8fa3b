package app.chart;

/** The internal rate of return of cash flows (IRR), found by Newton's method. */
class RootSolver {
    private static final int MAX_STEPS = 50;
    private static final double EPSILON = 1e-10;

    /**
     * The rate at which the flows values[from..count), one a period, have a net present value of
     * 0, starting from guess; #NUM! when no rate is found in 50 steps.
     */
    static NodeView findRoot(double[] values, int from, int count, double guess) {
        double[] periods = new double[count];
        for (int i = from; i < count; i++) {
            periods[i] = i - from;
        }
        return solve(values, periods, from, count, guess, MAX_STEPS);
    }

    /**
     * Newton's method from guess for the rate at which values[from..count), each discounted over
     * its time times[i] (in periods), sum to 0; #NUM! when no rate is found in steps steps (XIRR's
     * times are years).
     */
    static NodeView solve(double[] values, double[] times, int from, int count, double guess, int steps) {
        double rate = guess;
        for (int step = 0; step < steps; step++) {
            double npv = 0;
            double slope = 0;
            for (int i = from; i < count; i++) {
                double factor = Math.pow(1 + rate, times[i]);
                npv += values[i] / factor;
                slope -= times[i] * values[i] / (factor * (1 + rate));
            }
            if (slope == 0 || Double.isNaN(npv)) {
                break;
            }
            double next = rate - npv / slope;
            if (Math.abs(next - rate) < EPSILON) {
                return new NumberValue(next);
            }
            rate = next;
            if (rate <= -1) {
                break;
            }
        }
        return ErrorValue.NUM;
    }
}
