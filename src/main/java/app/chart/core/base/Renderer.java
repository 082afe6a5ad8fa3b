package app.chart.core.base;

/**
 * An object that holds resources until it is disposed.
 */
public interface Renderer {

    /** Releases what the object holds. */
    void dispose();

    default void release() {
        dispose();
    }

    default void restore() {
        dispose();
    }
}
