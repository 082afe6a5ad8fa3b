package app.chart;

/** The conditional formats of a pivot table (RowDescriptor), made on first use. */
class RowDescriptorList extends ListBase<RowDescriptor> {
    final PivotTable table;
    final Sheet sheet;

    RowDescriptorList(PivotTable table, Sheet sheet) {
        this.table = table;
        this.sheet = sheet;
    }

    RowDescriptor add() {
        RowDescriptor descriptor = new RowDescriptor();
        items.add(descriptor);
        return descriptor;
    }
}
