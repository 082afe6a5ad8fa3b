package app.chart;

/**
 * Combines the number pairs of two ranges, as MatrixOps.compareSequences walks them. A combine
 * call returns null to go on; a result of depth 0 (an error) ends the walk and is returned.
 */
interface PairFunction {
    /** Adds one pair. */
    NodeView combine(double first, double second);

    /**
     * Adds the same pair count times. EmptyCell.INSTANCE asks for no further repeated pairs.
     */
    NodeView combineRepeated(double first, double second, int count);

    /** The summary over the pairs added so far. */
    NodeView neutralResult();

    /** The result when a range holds no numbers. */
    NodeView nonNumericResult();
}
