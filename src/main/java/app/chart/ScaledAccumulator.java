package app.chart;

/**
 * SUM whose numbers are each taken factor times (FormulaFunctions3.sumWithFactor). The sheet's
 * column store it is given is not read (which values it would change is not shown).
 */
class ScaledAccumulator extends AccumulatorBase {
    private final double factor;
    private double sum;

    ScaledAccumulator(Object columnStore, double factor) {
        super(false, false, false);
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
