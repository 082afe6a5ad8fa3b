package app.chart;

/**
 * SUM whose numbers are each taken factor times (FormulaFunctions3.sumWithFactor). The sheet's
 * column store it is given is not read (which values it would change is not shown).
 */
class ScaledAccumulator extends SumAccumulator {
    private final double factor;

    ScaledAccumulator(Object columnStore, double factor) {
        super(false);
        this.factor = factor;
    }

    @Override
    protected NodeView accept(double value) {
        return super.accept(value * factor);
    }

    @Override
    protected NodeView acceptWeighted(double value, int weight) {
        return super.acceptWeighted(value * factor, weight);
    }
}
