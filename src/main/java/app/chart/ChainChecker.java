package app.chart;

import java.util.Objects;

/**
 * The iteration checker built from the document's maximum change: two numbers differ when they
 * are further apart than maxChange, any other results when their types or values differ.
 */
class ChainChecker implements ConflictChecker {
    private final double maxChange;

    ChainChecker(double maxChange) {
        this.maxChange = maxChange;
    }

    @Override
    public boolean differs(int oldType, Object oldResult, int newType, Object newResult) {
        if (oldType != newType) {
            return true;
        }
        if (oldResult instanceof Number && newResult instanceof Number) {
            return Math.abs(((Number) oldResult).doubleValue() - ((Number) newResult).doubleValue()) > this.maxChange;
        }
        return !Objects.equals(oldResult, newResult);
    }
}
