package app.chart;

/**
 * SUM whose numbers are each taken factor times (FormulaFunctions3.sumWithFactor). The sheet's
 * column store is kept for the walk that reads the values; the values are scaled as fed.
 */
class ScaledAccumulator extends AccumulatorBase {
    private final Object columnStore;
    private final double factor;
    private double sum;

    ScaledAccumulator(Object columnStore, double factor) {
        super(false, false, false);
        this.columnStore = columnStore;
        this.factor = factor;
    }

    @Override
    public NodeView getResult() {
        return new NumberValue(sum);
    }

    @Override
    protected NodeView accept(double value) {
        sum += value * factor;
        return null;
    }

    @Override
    protected NodeView acceptWeighted(double value, int weight) {
        sum += value * factor * weight;
        return null;
    }

    @Override
    protected NodeView skip(int count) {
        return null;
    }

    @Override
    protected boolean skipsNulls() {
        return true;
    }

    @Override
    protected NodeView acceptNull() {
        return null;
    }
}
