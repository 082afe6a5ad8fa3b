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
    /** Takes the function calls of the run (the renderer collects HYPERLINK calls); null for none. */
    RenderTask annotationSink;
    /** Logging and the marked cell of the run. */
    final RenderState2 renderState = new RenderState2();
    /** The same, under the name the comparison functions read. */
    final RenderState2 logging = renderState;
    private boolean evaluating = true;
    /** Lookups of text (MATCH and the like without a match type) find only an exact match. */
    boolean exactTextMatch;

    RenderState2 getRenderState() {
        return renderState;
    }

    boolean matchesTextExactly() {
        return exactTextMatch;
    }

    void setContinueOnError(boolean continueOnError) {
        this.continueOnError = continueOnError;
    }

    void setEvaluating(boolean evaluating) {
        this.evaluating = evaluating;
    }
}
