package app.chart;

/**
 * Walks the positions of a sorted key table, from the first to the last (or back, when
 * descending), between a first and a last key. {@link #nextIndex} gives the next position and
 * -1 once the range is used up.
 */
class IndexIterator {

    private final int[] keys;
    private final int count;
    private final boolean descending;
    private int firstKey;
    private int lastKey;
    private int position;

    /**
     * keys holds count ascending keys. A firstKey or lastKey of -1 leaves that end of the range
     * open.
     */
    IndexIterator(int[] keys, int count, int firstKey, int lastKey, boolean descending) {
        this.keys = keys;
        this.count = count;
        this.descending = descending;
        setRange(firstKey, lastKey);
    }

    private boolean inRange(int key) {
        return (firstKey < 0 || key >= firstKey) && (lastKey < 0 || key <= lastKey);
    }

    /** Limits the walk to the keys from firstKey to lastKey and starts it again. */
    void setRange(int firstKey, int lastKey) {
        this.firstKey = firstKey;
        this.lastKey = lastKey;
        reset();
    }

    void reset() {
        position = descending ? count - 1 : 0;
    }

    void rewind() {
        reset();
    }

    /** The next position whose key is in range, or -1. */
    int nextIndex() {
        while (position >= 0 && position < count) {
            int current = position;
            position += descending ? -1 : 1;
            if (inRange(keys[current])) {
                return current;
            }
            // keys are sorted: past the range's far end, nothing further can match
            if (descending ? firstKey >= 0 && keys[current] < firstKey : lastKey >= 0 && keys[current] > lastKey) {
                position = -1;
                return -1;
            }
        }
        return -1;
    }

    int next() {
        return nextIndex();
    }

    /**
     * Moves on to key when the position last returned (lastIndex, -1 for none) is still before
     * it; otherwise the walk stays where it is.
     */
    void skipTo(int key, int lastIndex) {
        boolean before = lastIndex < 0 || lastIndex >= count
                || (descending ? keys[lastIndex] > key : keys[lastIndex] < key);
        if (before) {
            seek(key);
        }
    }

    /**
     * Moves so that the next position is the first whose key is at or after key in the walk's
     * direction.
     */
    void seek(int key) {
        int low = 0;
        int high = count - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (keys[mid] < key) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        // low is the first position with a key >= key
        if (descending) {
            position = low < count && keys[low] == key ? low : low - 1;
        } else {
            position = low;
        }
    }
}
