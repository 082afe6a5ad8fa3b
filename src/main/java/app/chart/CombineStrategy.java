package app.chart;

/**
 * The strategy that combines the values of several views cell by cell (CompositeMatcher and
 * its subclasses): begin starts a cell, accept is handed each child's value in turn and returns
 * true once the cell's result is settled, getResult reads it; finish gives the result when no
 * child settled it, getFallback the value of a cell that no child holds. isEnabled says whether
 * it can combine the children at all, getType is the kind of its results.
 */
interface CombineStrategy extends StrategySettings {
    void begin();

    boolean accept(int index, NodeView value);

    NodeView getResult();

    NodeView finish();

    /** The value of a cell no child holds; last picks the value after the last cell. */
    NodeView getFallback(boolean last);

    /** Whether the settled result came from the last child handed to accept. */
    boolean isFinal();

    /** A copy for another calculation. */
    CombineStrategy copyFor(CellCalc context);
}
