package app.chart.graphics.geom;

/**
 * Walks the segments of a path one at a time. Segment types: 0 move, 1 line, 2 quadratic,
 * 3 cubic, 4 close; a segment holds 2, 2, 4, 6 or 0 coordinates.
 */
public interface SegmentIterator {
    /** The winding rule of the path. */
    int getCount();

    /** Copies the current segment's coordinates into dst and returns its type. */
    int readDoubles(double[] dst);

    int readFloats(float[] dst);

    boolean isAtEnd();

    /** Moves to the next segment. */
    void skip();

    default boolean isDone() {
        return isAtEnd();
    }

    default int currentSegment(double[] dst) {
        return readDoubles(dst);
    }

    default void next() {
        skip();
    }
}
