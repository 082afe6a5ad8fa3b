package app.chart;

/**
 * The caches a pivot cache writes as its operands (ClassFileEmitter); an empty index writes the
 * cache itself.
 */
class FieldIndex extends ListBase<ChartHolder> {

    void add(ChartHolder cache) {
        items.add(cache);
    }
}
