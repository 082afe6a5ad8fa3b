package app.chart;

/** The sum of squared differences of the pairs (SUMXMY2). */
class ZeroCompare extends PairSums {
    @Override
    public NodeView neutralResult() {
        return new NumberValue(sxx - 2 * sxy + syy);
    }
}
