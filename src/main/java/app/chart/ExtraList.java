package app.chart;

/**
 * The extra properties of a paragraph run, in the order they were first set; a key appears
 * once.
 */
class ExtraList extends ListBase<ExtraEntry> {

    /** Sets the value of key, replacing the value it had. */
    void put(String key, Object value) {
        for (ExtraEntry entry : items) {
            if (entry.key == null ? key == null : entry.key.equals(key)) {
                entry.value = value;
                return;
            }
        }
        items.add(new ExtraEntry(key, value));
    }
}
