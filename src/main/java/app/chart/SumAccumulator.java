package app.chart;

/** SUM fed one value at a time; a null entry adds nothing. */
class SumAccumulator extends AccumulatorBase {
    private double sum;

    SumAccumulator(boolean skipsErrors) {
        super(false, false, skipsErrors);
    }

    @Override
    public NodeView getResult() {
        return new NumberValue(sum);
    }

    @Override
    protected NodeView accept(double value) {
        sum += value;
        return null;
    }

    @Override
    protected NodeView acceptWeighted(double value, int weight) {
        sum += value * weight;
        return null;
    }
}
