package app.chart;

/**
 * Takes the values of a function's arguments one at a time (an aggregate such as AVERAGE or
 * SUBTOTAL): resolve feeds one value, resolveWithRetry one value that stands for count cells.
 * A non-null answer ends the feeding (an error value, or a result that no later value changes).
 */
interface Resolver {
    /** The result of the values fed so far. */
    NodeView getResult();

    /**
     * Feeds one value; fromRange is true for a value read from a reference or range (the
     * argument walks pass true), false for a value given as an argument.
     */
    NodeView resolve(NodeView value, CellCalc context, boolean fromRange);

    /** Feeds one value that stands for count cells. */
    NodeView resolveWithRetry(NodeView value, CellCalc context, boolean direct, int count);

    /** Whether a value of this kind is counted. */
    boolean accepts(NodeView value, boolean direct);
}
