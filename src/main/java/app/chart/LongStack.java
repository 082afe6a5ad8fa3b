package app.chart;

import java.util.Arrays;

/**
 * A growable list of longs used as a stack of cell keys (see StackStateMap).
 */
class LongStack {
    private long[] elements;
    private int size;

    LongStack(int capacity) {
        elements = new long[Math.max(capacity, 1)];
    }

    int size() {
        return size;
    }

    /** The backing array; only the first size() entries are in use. */
    long[] elements() {
        return elements;
    }

    long get(int index) {
        return elements[index];
    }

    void set(int index, long value) {
        elements[index] = value;
    }

    void add(long value) {
        ensureCapacity(size + 1);
        elements[size++] = value;
    }

    /** Inserts value at index, moving the later entries up by one. */
    void insert(long value, int index) {
        ensureCapacity(size + 1);
        System.arraycopy(elements, index, elements, index + 1, size - index);
        elements[index] = value;
        ++size;
    }

    void addAll(long[] values, int offset, int length) {
        ensureCapacity(size + length);
        System.arraycopy(values, offset, elements, size, length);
        size += length;
    }

    /** Removes count entries from index on. */
    void remove(int index, int count) {
        System.arraycopy(elements, index + count, elements, index, size - index - count);
        size -= count;
    }

    /** Sorts the entries from index to the end, ascending, or descending when descending is set. */
    void sort(int from, boolean descending) {
        Arrays.sort(elements, from, size);
        if (descending) {
            for (int i = from, j = size - 1; i < j; ++i, --j) {
                long t = elements[i];
                elements[i] = elements[j];
                elements[j] = t;
            }
        }
    }

    long[] toArray() {
        return Arrays.copyOf(elements, size);
    }

    /** A copy of length entries from index on. */
    long[] toArray(int index, int length) {
        return Arrays.copyOfRange(elements, index, index + length);
    }

    private void ensureCapacity(int capacity) {
        if (capacity > elements.length) {
            elements = Arrays.copyOf(elements, Math.max(capacity, elements.length << 1));
        }
    }
}
