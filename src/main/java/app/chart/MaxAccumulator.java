package app.chart;

/** MAX fed one value at a time: the largest number, 0 when there is none; a null entry counts as 0. */
class MaxAccumulator extends AccumulatorBase {
    private boolean seen;
    private double best;

    MaxAccumulator(boolean countsText, boolean skipsErrors) {
        super(countsText, false, skipsErrors);
    }

    @Override
    public NodeView getResult() {
        return new NumberValue(seen ? best : 0);
    }

    @Override
    protected NodeView accept(double value) {
        if (!seen || isBetter(value, best)) {
            best = value;
            seen = true;
        }
        return null;
    }

    /** Whether value takes best's place (larger here). */
    boolean isBetter(double value, double best) {
        return value > best;
    }

    @Override
    protected NodeView acceptWeighted(double value, int weight) {
        return accept(value);
    }

    @Override
    protected NodeView skip(int count) {
        return accept(0);
    }

    @Override
    protected boolean skipsNulls() {
        return false;
    }

    @Override
    protected NodeView acceptNull() {
        return accept(0);
    }
}
