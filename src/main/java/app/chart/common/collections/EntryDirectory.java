package app.chart.common.collections;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * Named entries of a storage, each a stream or a nested directory, kept in the order of the
 * comparator, which also decides which names are the same.
 */
public class EntryDirectory {
    private final TreeMap<String, Object> entries;

    public EntryDirectory(Comparator<String> comparator) {
        this.entries = new TreeMap<>(comparator);
    }

    /** The stream or directory under the name, or null. */
    public Object find(String name) {
        return entries.get(name);
    }

    /** Adds or replaces a stream. */
    public void putStream(String name, Object stream) {
        entries.put(name, stream);
    }

    /** Adds or replaces a nested directory. */
    public void putChild(String name, EntryDirectory child) {
        entries.put(name, child);
    }

    public void removeEntry(String name) {
        entries.remove(name);
    }

    public int getEntryCount() {
        return entries.size();
    }

    /** The entries by name, in order; changes to the map change the directory. */
    public TreeMap<String, Object> getEntries() {
        return entries;
    }
}
