package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The book's shared string table: each distinct cell string once, by index, with a count of the
 * cells that use it. The cell tables store a string cell as its index here.
 */
class DataFormatTable {
    final ArrayList<String> strings = new ArrayList<>();
    final HashMap<String, Integer> indexes = new HashMap<>();
    final ArrayList<Integer> uses = new ArrayList<>();

    /** Whether the table keeps its strings as attributes to walk (a ComputationGraph that holds some). */
    boolean isGraph() {
        return false;
    }

    int size() {
        return strings.size();
    }

    /** The number of string cells: the uses of all strings together. */
    int getUseCount() {
        int count = 0;
        for (int use : uses) {
            count += use;
        }
        return count;
    }

    String get(int index) {
        return strings.get(index);
    }

    /** Appends a string as the file's table lists it (no merge) and returns its index. */
    int addString(String text) {
        strings.add(text);
        uses.add(0);
        indexes.putIfAbsent(text, strings.size() - 1);
        return strings.size() - 1;
    }

    /** The index of text, added when new; counts one more use. */
    int intern(String text) {
        Integer index = indexes.get(text);
        if (index == null) {
            index = addString(text);
        }
        return intern(index);
    }

    /** Counts one more use of the string at index and returns the index. */
    int intern(int index) {
        uses.set(index, uses.get(index) + 1);
        return index;
    }

    /** The strings held, each with its index (text already held here stays text on import). */
    HashMap<String, Integer> getNames() {
        return indexes;
    }

    /** Takes back one use of the string at index (a cell that was not stored). */
    void release(int index) {
        if (uses.get(index) > 0) {
            uses.set(index, uses.get(index) - 1);
        }
    }
}
