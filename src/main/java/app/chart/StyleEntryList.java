package app.chart;

import java.util.ArrayList;

/** The elements of a table style, in the order they were added. */
public class StyleEntryList {
    private final ArrayList<StyleEntry> entries = new ArrayList<>();

    void clear() {
        entries.clear();
    }

    void add(StyleEntry entry) {
        entries.add(entry);
    }

    StyleEntry get(int index) {
        return entries.get(index);
    }

    int getCount() {
        return entries.size();
    }

    /** The first entry for the given element type (slot), or null when the style has none. */
    StyleEntry getEntry(int type) {
        for (StyleEntry entry : entries) {
            if (entry.getType() == type) {
                return entry;
            }
        }
        return null;
    }

    /** Same as getEntry. */
    StyleEntry findByType(int type) {
        return getEntry(type);
    }
}
