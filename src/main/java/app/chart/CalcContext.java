package app.chart;

/**
 * Options of one calculation run: whether formulas are calculated at all, whether every formula
 * is recalculated, whether whole ranges are evaluated, whether the evaluation stack is kept, and
 * whether an error stops the run or is only logged.
 */
class CalcContext {

    boolean enabled = true;
    boolean fullRecalculation;
    boolean evaluateAll;
    boolean collectStack = true;
    boolean continueOnError;
    /** Visits the cells of a circular reference when one is found; null for none. */
    Visitor circularVisitor;
    private boolean evaluating = true;

    void setContinueOnError(boolean continueOnError) {
        this.continueOnError = continueOnError;
    }

    boolean isEvaluating() {
        return evaluating;
    }

    void setEvaluating(boolean evaluating) {
        this.evaluating = evaluating;
    }
}
