package app.chart;

import java.util.Arrays;

/** A growable list of ints, without boxing. */
class IntList {

    private int[] items;
    private int count;

    IntList() {
        this(8);
    }

    IntList(int capacity) {
        items = new int[Math.max(capacity, 1)];
    }

    /** The last value (the list must not be empty). */
    int last() {
        return get(count - 1);
    }

    int size() {
        return count;
    }

    /** The value at index; an index at or past size() throws IndexOutOfBoundsException. */
    int get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        }
        return items[index];
    }

    void add(int value) {
        if (count == items.length) {
            items = Arrays.copyOf(items, count * 2);
        }
        items[count++] = value;
    }

    void clear() {
        count = 0;
    }

    /** Removes and returns the last value. */
    int pop() {
        if (count == 0) {
            throw new IndexOutOfBoundsException("empty list");
        }
        return items[--count];
    }

    /** Removes length values from index on; the later values move down. */
    void removeAt(int index, int length) {
        if (index < 0 || length < 0 || index + length > count) {
            throw new IndexOutOfBoundsException("index " + index + ", length " + length + ", size " + count);
        }
        System.arraycopy(items, index + length, items, index, count - index - length);
        count -= length;
    }
}
