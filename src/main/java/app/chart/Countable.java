package app.chart;

/**
 * A table of ascending int keys that {@link SearchUtil} searches by position.
 */
interface Countable {
    int size();

    /** The key at position index. */
    int keyAt(int index);

    /** Same as {@link #keyAt}, the name the searches use. */
    default int valueAt(int index) {
        return keyAt(index);
    }
}
