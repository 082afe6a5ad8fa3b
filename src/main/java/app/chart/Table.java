package app.chart;

public class Table {
    private Object columns;
    private int firstColumn;
    private int firstRow;
    private int headerRowCount;
    private int lastRow;
    private String name;
    private Worksheet sheet;

    Table() {
    }

    /** A table on the sheet whose column widths NodeMetrics sums. */
    Table(Worksheet sheet) {
        this.sheet = sheet;
    }

    int findIndex(int start, int end) {
        return 0;
    }

    Object getColumns() {
        return columns;
    }

    int getFirstColumn() {
        return firstColumn;
    }

    int getFirstRow() {
        return firstRow;
    }

    int getHeaderRowCount() {
        return headerRowCount;
    }

    int getLastRow() {
        return lastRow;
    }

    String getName() {
        return name;
    }

    Worksheet getSheet() {
        return sheet;
    }

}
