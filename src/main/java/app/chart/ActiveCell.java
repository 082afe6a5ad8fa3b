package app.chart;

/**
 * A cell a view record names (RecordWriter6): its row and column, and whether it is selected.
 */
class ActiveCell {
    int rowIndex;
    int columnIndex;
    private boolean selected;

    ActiveCell(int rowIndex, int columnIndex, boolean selected) {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.selected = selected;
    }

    boolean isSelected() {
        return selected;
    }
}
