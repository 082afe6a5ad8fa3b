package app.chart;

/**
 * A CombineStrategy that combines the values of two views (BaseIterator): apply starts a cell with
 * the first view's value, multiply takes the second's in; either returns true once the cell's
 * result is settled.
 */
interface Evaluator extends CombineStrategy {
    boolean apply(NodeView first);

    boolean multiply(NodeView second);

    /** apply starts each cell afresh. */
    @Override
    default void begin() {
    }

    @Override
    default boolean accept(int index, NodeView value) {
        return index == 0 ? apply(value) : multiply(value);
    }
}
