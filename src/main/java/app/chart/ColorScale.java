package app.chart;

/**
 * The colour scale of a conditional format rule: two or three thresholds (the mid ones null for a
 * two-colour scale) and the colour at each.
 */
class ColorScale {
    private final Workbook3 book;
    private final Request rule;
    ValueItem minValue;
    ValueItem midValue;
    ValueItem maxValue;
    Band minColor;
    Band midColor;
    Band maxColor;

    ColorScale(Workbook3 book, Request rule) {
        this.book = book;
        this.rule = rule;
    }

    Workbook3 getBook() {
        return book;
    }

    Request getRule() {
        return rule;
    }

    void setMinColor(Band color) {
        minColor = color;
    }

    void setMidColor(Band color) {
        midColor = color;
    }

    void setMaxColor(Band color) {
        maxColor = color;
    }
}
