package app.chart;

/**
 * A walk over argument areas that only looks for errors (SUMPRODUCT's and the intersections'
 * checks): the feeding ends at the first error value, every other value is passed over.
 */
class CollectAccumulator extends AccumulatorBase {

    CollectAccumulator() {
        super(true, false, false);
    }

    /** Nothing is kept: a blank. */
    @Override
    public NodeView getResult() {
        return EmptyCell.INSTANCE;
    }

    @Override
    protected NodeView accept(double value) {
        return null;
    }

    @Override
    protected NodeView acceptWeighted(double value, int weight) {
        return null;
    }
}
