package app.chart;

/** A cell of a table that NodeMetrics measures: its table and its column. */
class Element {
    private final Table table;
    private final int column;

    Element(Table table, int column) {
        this.table = table;
        this.column = column;
    }

    Table getTable() {
        return table;
    }

    int getColumn() {
        return column;
    }
}
