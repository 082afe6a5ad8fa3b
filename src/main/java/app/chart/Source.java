package app.chart;

/**
 * A pivot cache definition as its writers take it: the cache, the relationship id of the part
 * that holds its records (null when the records are not saved), and the relationship id of the
 * book each source range is in, one a range (null for a range of this book).
 */
class Source {
    ChartHolder holder;
    String description;
    String[] values;

    Source(ChartHolder holder, String description) {
        this.holder = holder;
        this.description = description;
        PivotSource source = holder.source;
        this.values = new String[source instanceof FieldDescriptor ? ((FieldDescriptor) source).maps.length : 1];
    }
}
