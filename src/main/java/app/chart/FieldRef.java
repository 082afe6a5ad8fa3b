package app.chart;

/** A reference to a field by its index, optionally within the table with the given index. */
class FieldRef {

    int tableIndex = -1;
    int fieldIndex;
    /** The columns the reference selects; the first is the field itself. */
    private final Items items = new Items();

    /** A column a field reference selects, by its index in the table. */
    static final class Item {
        final int index;

        Item(int index) {
            this.index = index;
        }
    }

    static final class Items extends ListBase<Item> {
    }

    FieldRef(int fieldIndex) {
        this.fieldIndex = fieldIndex;
        items.items.add(new Item(fieldIndex));
    }

    FieldRef(int tableIndex, int fieldIndex) {
        this.tableIndex = tableIndex;
        this.fieldIndex = fieldIndex;
        items.items.add(new Item(fieldIndex));
    }

    Items getItems() {
        return items;
    }
}
