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

    /** Replaces each index in values by its size in whole units. */
    void mapSizes(int[] values);

    /** Size of one index in scaled units. */
    double scaledSizeAt(int index);

    /** Summed size of start to end (inclusive) in whole units. */
    int spanSize(int start, int end);

    /** Summed size of start to end (inclusive) in scaled units. */
    double scaledSpanSize(int start, int end);

    /** Replaces each index in values by its size, as the scaled path uses it (whole units). */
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
