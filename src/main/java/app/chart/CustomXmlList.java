package app.chart;

import java.util.ArrayList;

/**
 * The custom XML data parts of a workbook, in the order they were added; shapes link to one by
 * its 1-based position.
 */
class CustomXmlList {
    /** One custom XML part: its bytes and its properties (schema references), or null. */
    static class Entry {
        private final byte[] data;
        private final Object properties;

        Entry(byte[] data, Object properties) {
            this.data = data;
            this.properties = properties;
        }

        byte[] getData() {
            return data;
        }

        Object getProperties() {
            return properties;
        }
    }

    private final ArrayList<Entry> entries = new ArrayList<>();

    /** Appends a part and returns its index. */
    int add(byte[] data, Object properties) {
        entries.add(new Entry(data, properties));
        return entries.size() - 1;
    }

    ArrayList<Entry> getEntries() {
        return entries;
    }

    int getCount() {
        return entries.size();
    }
}
