package app.chart;

/**
 * A pivot cache definition as its writers take it: the cache, and the relationship id of the part
 * that holds its records (null when the records are not saved).
 */
class Source {
    ChartHolder holder;
    String description;

    Source(ChartHolder holder, String description) {
        this.holder = holder;
        this.description = description;
    }
}
