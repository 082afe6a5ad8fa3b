package app.chart;

/** The field references of a table reference, by index. */
class FieldRefList extends ListBase<FieldRef> {

    void add(FieldRef ref) {
        items.add(ref);
    }
}
