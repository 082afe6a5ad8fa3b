package app.chart;

/** A formula cell of a data table: the cell and the table it belongs to. */
class TableFormulaKey extends PortKey {
    private final RangeAnchor table;

    TableFormulaKey(int row, int column, RangeAnchor table) {
        super(row, column);
        this.table = table;
        super.table = table.links();
    }

    @Override
    RangeAnchor getTable() {
        return table;
    }

    RangeAnchor getDataTable() {
        return table;
    }
}
