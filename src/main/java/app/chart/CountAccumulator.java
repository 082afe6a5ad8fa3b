package app.chart;

/**
 * COUNT (numbers) or, with countAll, COUNTA (every value that is not blank, errors and text
 * included) fed one value at a time.
 */
class CountAccumulator extends AccumulatorBase {
    private final boolean countAll;
    private long count;

    CountAccumulator(boolean countAll, boolean skipsErrors) {
        super(countAll, false, skipsErrors);
        this.countAll = countAll;
    }

    @Override
    public NodeView resolveWithRetry(NodeView value, CellCalc context, boolean fromRange, int count) {
        value = value == null ? null : argumentValue(value, context);
        if (countAll && value != null && value.getDepth() != 10) {
            this.count += count;
            return null;
        }
        // COUNT passes over errors, and over text given directly that holds no number
        if (!countAll && value != null && (value.getDepth() == 0
                || value.getDepth() == 2 && !fromRange && ArithmeticNode.number(value) == null)) {
            return null;
        }
        return super.resolveWithRetry(value, context, fromRange, count);
    }

    @Override
    public NodeView getResult() {
        return new NumberValue(count);
    }

    @Override
    protected NodeView accept(double value) {
        count++;
        return null;
    }

    @Override
    protected NodeView acceptWeighted(double value, int weight) {
        count += weight;
        return null;
    }

    @Override
    protected NodeView skip(int n) {
        count += n;
        return null;
    }

    @Override
    protected boolean skipsNulls() {
        return !countAll;
    }

    @Override
    protected NodeView acceptNull() {
        count++;
        return null;
    }
}
