package app.chart;

/** The internal rate of return of cash flows on given dates (XIRR), found by Newton's method. */
class Xirr {
    private static final int MAX_STEPS = 100;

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
        double[] years = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            years[i] = (dates[i] - dates[0]) / 365.0;
        }
        return RootSolver.solve(values, years, 0, values.length, guess, MAX_STEPS);
    }
}
