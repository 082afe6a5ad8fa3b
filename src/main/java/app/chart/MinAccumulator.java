package app.chart;

/** MIN fed one value at a time: the smallest number, 0 when there is none; a null entry counts as 0. */
class MinAccumulator extends MaxAccumulator {
    MinAccumulator(boolean countsText, boolean skipsErrors) {
        super(countsText, skipsErrors);
    }

    @Override
    boolean isBetter(double value, double best) {
        return value < best;
    }
}
