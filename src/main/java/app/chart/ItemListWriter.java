/*
 * Writes record 1115, then a ContentsRecord closed by 1084 for each item, then 1116. An empty list
 * still gets both the opening and closing records.
 */
package app.chart;

class ItemListWriter extends EntryWriter {
    private ObjectList items;

    ItemListWriter(ObjectList items) {
        this.items = items;
    }

    @Override
    void writeContent() {
        new RecordBase(1115).writeTo(target);

        int count = items.getCount();
        for (int i = 0; i < count; ++i) {
            new ContentsRecord(items.get(i)).writeTo(target);
            new RecordBase(1084).writeTo(target);
        }

        new RecordBase(1116).writeTo(target);
    }
}
