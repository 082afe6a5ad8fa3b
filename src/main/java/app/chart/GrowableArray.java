package app.chart;

import java.util.Arrays;

/** A list of ints on an array of 20 slots that doubles when full. */
class GrowableArray {
    int[] items = new int[20];
    private int count;

    void append(int value) {
        if (count == items.length) {
            items = Arrays.copyOf(items, count * 2);
        }
        items[count++] = value;
    }

    int size() {
        return count;
    }
}
