package app.chart;

/** The sum of the differences of the squares of the pairs (SUMX2MY2). */
class GreaterCompare extends PairSums {
    @Override
    public NodeView neutralResult() {
        return new NumberValue(sxx - syy);
    }
}
