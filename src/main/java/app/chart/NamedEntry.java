package app.chart;

/** A name and its value text (an entry of a NamedEntryList). */
class NamedEntry {
    String name;
    private String value;

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }
}
