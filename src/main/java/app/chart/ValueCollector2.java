package app.chart;

import java.util.Arrays;

/**
 * Keeps the numbers fed to it in order (LARGE, SMALL, PERCENTILE and the other functions that
 * need every value): getValues holds getCount of them. A null entry is a 0.
 */
class ValueCollector2 extends AccumulatorBase {
    private double[] values;
    private int count;

    ValueCollector2(int capacity, boolean countsText, boolean secondFlag, boolean skipsErrors) {
        super(countsText, secondFlag, skipsErrors);
        this.values = new double[Math.max(capacity, 1)];
    }

    /** The numbers kept; the first getCount entries are used. */
    double[] getValues() {
        return values;
    }

    int getCount() {
        return count;
    }

    /** The numbers need their own reading: a blank. */
    @Override
    public NodeView getResult() {
        return EmptyCell.INSTANCE;
    }

    @Override
    protected NodeView accept(double value) {
        if (count == values.length) {
            values = Arrays.copyOf(values, count * 2);
        }
        values[count++] = value;
        return null;
    }

    @Override
    protected NodeView acceptWeighted(double value, int weight) {
        for (int i = 0; i < weight; i++) {
            accept(value);
        }
        return null;
    }

    @Override
    protected NodeView skip(int n) {
        return acceptWeighted(0, n);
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
