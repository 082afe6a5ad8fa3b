package app.chart;

/**
 * One extra key/value property of a paragraph run.
 */
class ExtraEntry {
    String key;
    Object value;

    ExtraEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
