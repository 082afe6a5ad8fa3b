package app.chart;

/** The data bar of a conditional format rule: its two thresholds, bar lengths and colour. */
class DataBar {
    private final Workbook3 book;
    private final Request rule;
    ValueItem minValue;
    ValueItem maxValue;
    private int minLength = 10;
    private int maxLength = 90;
    private boolean showValue = true;
    private Band color;

    DataBar(Workbook3 book, Request rule) {
        this.book = book;
        this.rule = rule;
    }

    Workbook3 getBook() {
        return book;
    }

    Request getRule() {
        return rule;
    }

    ValueItem getMinimum() {
        return minValue;
    }

    void setMinimum(ValueItem minValue) {
        this.minValue = minValue;
    }

    ValueItem getMaximum() {
        return maxValue;
    }

    void setMaximum(ValueItem maxValue) {
        this.maxValue = maxValue;
    }

    /** Shortest bar, in percent of the cell width. */
    int getMinLength() {
        return minLength;
    }

    void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    int getMaxLength() {
        return maxLength;
    }

    void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    boolean isShowValue() {
        return showValue;
    }

    void setShowValue(boolean showValue) {
        this.showValue = showValue;
    }

    Band getColor() {
        return color;
    }

    void setColor(Band color) {
        this.color = color;
    }

    void setBand(Band color) {
        setColor(color);
    }
}
