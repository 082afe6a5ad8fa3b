package app.chart;

public class Layout {
    /** The sheet's formula cells by index. */
    PortTable portTable = new PortTable();
    private boolean filled;
    private int firstColumn;
    private int lastColumn;
    private int roundedRowHeightTwips;
    private Object rows;
    private Object settings;
    private boolean standardHeight;
    private TextStyle textStyle;
    private Object workbook;

    int getFirstColumn() {
        return firstColumn;
    }

    int getFirstRow(int a0) {
        return 0;
    }

    int getLastColumn() {
        return lastColumn;
    }

    int getLastRow(short a0) {
        return 0;
    }

    int getRoundedRowHeightTwips() {
        return roundedRowHeightTwips;
    }

    Object getRows() {
        return rows;
    }

    Object getSettings() {
        return settings;
    }

    TextStyle getTextStyle() {
        return textStyle;
    }

    Object getWorkbook() {
        return workbook;
    }

    boolean isStandardHeight() {
        return standardHeight;
    }

    void setFilled(boolean on) {
        filled = on;
    }
}
