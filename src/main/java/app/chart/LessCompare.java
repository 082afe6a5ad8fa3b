package app.chart;

/** The correlation coefficient of the pairs (PEARSON; RSQ squares it). */
class LessCompare extends PairSums {
    @Override
    public NodeView neutralResult() {
        return number(devXY() / Math.sqrt(devX() * devY()));
    }
}
