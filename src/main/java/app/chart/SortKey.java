package app.chart;

/**
 * An entry ordered by the int value of its source; rank caches that value and is -1 until it is
 * first computed.
 */
class SortKey {

    Object source;
    int rank = -1;

    SortKey(Object source) {
        this.source = source;
    }
}
