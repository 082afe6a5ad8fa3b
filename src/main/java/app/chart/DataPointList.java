package app.chart;

/** The entries of a list form control, in order. */
class DataPointList extends ListBase<FormItem> {
    void add(FormItem item) {
        items.add(item);
    }
}
