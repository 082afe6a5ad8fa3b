package app.chart;

/**
 * A test applied to one position of a frame (a row or cell index within a column view); the
 * searches in Worksheet walk positions until it hits.
 */
public interface Hittable {

    boolean test(FrameView view, int index);

    /** The name the searches call it by. */
    default boolean accepts(FrameView view, int index) {
        return test(view, index);
    }
}
