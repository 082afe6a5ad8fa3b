package app.chart;

/**
 * A forward cursor: moveNext steps to the next element and tells whether there is one, current
 * gives it. reset (also rewind) goes back to before the first element.
 */
abstract class ElementSource {
    public abstract boolean moveNext();

    public abstract Object current();

    public void reset() {
    }

    public void rewind() {
        reset();
    }
}
