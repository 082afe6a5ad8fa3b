package app.chart;

/**
 * Sizes of a sheet's rows or columns by index: whole units (pixels or twips) for one index, a
 * span of indices or an array of them in place, and the same scaled to exact values.
 */
interface CellCollector {

    /** The span start to end (inclusive) in scaled units. */
    double scaledSpan(int start, int end);

    /** Size of one index in whole units. */
    int sizeAt(int index);

    /**
     * Moves {index, offset, distance} in whole units to the index reached: {index, offset in it,
     * rest of it}; a negative distance walks back from the index (ValueCurve.locateOffset's walk).
     */
    void mapSizes(int[] values);

    /** Size of one index in scaled units. */
    double scaledSizeAt(int index);

    /** Summed size of start to end (inclusive) in whole units. */
    int spanSize(int start, int end);

    /** Summed size of start to end (inclusive) in scaled units. */
    double scaledSpanSize(int start, int end);

    /** The walk of mapSizes, as the scaled path (SpanMath, a dirty shape) calls it. */
    default void mapScaledSizes(int[] values) {
        mapSizes(values);
    }

    /** A row's height in points. */
    default double heightOf(int index) {
        return scaledSizeAt(index);
    }

    /** A row's height in whole units. */
    default int twipsOf(int index) {
        return sizeAt(index);
    }
}
