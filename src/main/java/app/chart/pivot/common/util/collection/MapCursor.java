package app.chart.pivot.common.util.collection;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

/**
 * Walks the entries of a map as they were when the cursor was made: moveNext steps to the next
 * entry, then getKey and getValue read it.
 */
public class MapCursor {
    private final ArrayList<Map.Entry> entries;
    private int position = -1;

    public MapCursor(Map map) {
        entries = new ArrayList<>();
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            entries.add(new AbstractMap.SimpleEntry(e.getKey(), e.getValue()));
        }
    }

    public boolean moveNext() {
        return ++position < entries.size();
    }

    public Object getKey() {
        return entries.get(position).getKey();
    }

    public Object getValue() {
        return entries.get(position).getValue();
    }
}
