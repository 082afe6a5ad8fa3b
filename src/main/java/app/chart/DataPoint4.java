/*
 * Holds a numeric value, a label and an index; every constructor leaves the index at 0.
 */
package app.chart;

class DataPoint4 {
    private double value;
    private String label;
    private int index;

    DataPoint4() {
        this.index = 0;
    }

    /**
     * Column form: the value is the sheet's default column width in characters, and the label is
     * "co" plus the column number, so column 3 gives "co3".
     */
    DataPoint4(Worksheet worksheet, int column) {
        this.value = worksheet.getDefaultColumnWidthChars();
        this.label = "co" + column;
    }

    DataPoint4(HorizontalMetric entry, double value) {
        this.value = value;
        this.index = 0;
    }

    double getValue() {
        return this.value;
    }

    void setValue(double value) {
        this.value = value;
    }

    void setLabel(String label) {
        this.label = label;
    }

    /**
     * Uses exact double equality, so a value computed as 0.1 + 0.2 does not match 0.3.
     */
    boolean matchesValue(HorizontalMetric entry, double value) {
        return this.value == value;
    }

    String getLabel() {
        return this.label;
    }

    int getIndex() {
        return this.index;
    }
}
