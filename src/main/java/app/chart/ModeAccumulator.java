package app.chart;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * MODE fed one value at a time: the number met most often, the first met among equals; #N/A when
 * no number is met twice. A null entry counts as a 0.
 */
class ModeAccumulator extends AccumulatorBase {
    private final Map<Double, Integer> counts = new LinkedHashMap<>();

    /** mode: which of the most frequent numbers is kept (1: the first met). */
    ModeAccumulator(boolean skipsErrors, int mode) {
        super(false, false, skipsErrors);
    }

    @Override
    public NodeView getResult() {
        double best = 0;
        int bestCount = 1;
        for (Map.Entry<Double, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > bestCount) {
                best = entry.getKey();
                bestCount = entry.getValue();
            }
        }
        return bestCount > 1 ? new NumberValue(best) : ErrorValue.NA;
    }

    @Override
    protected NodeView accept(double value) {
        return acceptWeighted(value, 1);
    }

    @Override
    protected NodeView acceptWeighted(double value, int weight) {
        counts.merge(value, weight, Integer::sum);
        return null;
    }

    @Override
    protected NodeView skip(int count) {
        return acceptWeighted(0, count);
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
