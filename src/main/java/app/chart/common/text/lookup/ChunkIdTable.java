package app.chart.common.text.lookup;

import java.util.HashMap;

/**
 * A fixed list of names looked up by their position: {@code indexOf} gives a name's index in
 * the constructor's list, or -1. The match is exact (case-sensitive); null gives -1.
 */
public class ChunkIdTable {

    private final HashMap<String, Integer> indexes;

    public ChunkIdTable(String... names) {
        indexes = new HashMap<>(names.length * 2);
        for (int i = 0; i < names.length; i++) {
            // the first of two equal names keeps its index
            indexes.putIfAbsent(names[i], i);
        }
    }

    public int indexOf(String name) {
        if (name == null) {
            return -1;
        }
        Integer index = indexes.get(name);
        return index == null ? -1 : index;
    }
}
