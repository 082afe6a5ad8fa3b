package app.chart;

/**
 * One entry of a ResourceTableSource: an id and its name.
 */
class ResourceEntryRecord {

    final ResourceTableSource owner;
    private int id;
    private String name;

    ResourceEntryRecord(ResourceTableSource owner) {
        this.owner = owner;
    }

    int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }
}
