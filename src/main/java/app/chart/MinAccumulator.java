package app.chart;

/** MIN fed one value at a time: the smallest number, 0 when there is none; a null entry counts as 0. */
class MinAccumulator extends AccumulatorBase {
    private boolean seen;
    private double best;

    MinAccumulator(boolean countsText, boolean skipsHidden) {
        super(countsText, false, skipsHidden);
    }

    @Override
    public NodeView getResult() {
        return new NumberValue(seen ? best : 0);
    }

    @Override
    protected NodeView accept(double value) {
        if (!seen || value < best) {
            best = value;
            seen = true;
        }
        return null;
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
