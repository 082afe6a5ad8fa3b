package app.chart;

import java.util.ArrayList;

/**
 * The id-to-name entries of a page-break set, in the order they are read and written (record
 * 1085).
 */
class ResourceTableSource {

    private final ArrayList<ResourceEntryRecord> entries = new ArrayList<>();

    void add(ResourceEntryRecord entry) {
        entries.add(entry);
    }

    int getCount() {
        return entries.size();
    }

    ResourceEntryRecord get(int index) {
        return entries.get(index);
    }
}
