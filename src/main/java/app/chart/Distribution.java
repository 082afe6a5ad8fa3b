package app.chart;

/** The internal rate of return of cash flows on given dates (XIRR), found by Newton's method. */
class Distribution {
    private static final int MAX_STEPS = 100;
    private static final double EPSILON = 1e-10;

    /**
     * The rate at which values, paid on the date serials dates, have a net present value of 0,
     * counted in years of 365 days from the first date, starting from guess. The flows need a
     * positive and a negative value and no date before the first (#NUM! otherwise, or when no rate
     * is found).
     */
    static NodeView evaluate(double[] values, int[] dates, double guess) {
        boolean positive = false;
        boolean negative = false;
        for (int i = 0; i < values.length; i++) {
            positive |= values[i] > 0;
            negative |= values[i] < 0;
            if (dates[i] < dates[0]) {
                return ErrorValue.NUM;
            }
        }
        if (!positive || !negative) {
            return ErrorValue.NUM;
        }
        double rate = guess;
        for (int step = 0; step < MAX_STEPS; step++) {
            double npv = 0;
            double slope = 0;
            for (int i = 0; i < values.length; i++) {
                double years = (dates[i] - dates[0]) / 365.0;
                double factor = Math.pow(1 + rate, years);
                npv += values[i] / factor;
                slope -= years * values[i] / (factor * (1 + rate));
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
