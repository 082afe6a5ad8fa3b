package app.chart;

/** The parameter values of a connection record. */
class ItemList5 extends ListBase<TypedValue> {
    private final BaseRecord owner;

    ItemList5(BaseRecord owner) {
        this.owner = owner;
    }

    void add(TypedValue value) {
        items.add(value);
    }

    /** Replaces this list's values by copies of the source's, owned by target. */
    void copyFrom(BaseRecord target, ItemList5 source) {
        items.clear();
        for (TypedValue value : source) {
            TypedValue copy = new TypedValue(target);
            copy.copyFrom(value);
            items.add(copy);
        }
    }
}
