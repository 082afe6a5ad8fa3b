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

    /*
     * The extended data bar settings: the bar's border (mode 1 drawn in its colour), gradient (1)
     * or solid (0) fill, the bars of negative values (mode 0: their own fill and border colours,
     * else those of the positive bars), the axis position (0 automatic, 1 middle, 2 none) and
     * colour, and the direction (0 context, 1 left to right, 2 right to left).
     */
    private final Border border = new Border();
    private final NegativeBar negativeBar = new NegativeBar();
    private int gradient = 1;
    private int axisPosition;
    private final Band axisColor = new Band(true);
    private int direction;

    Border getBorder() {
        return border;
    }

    NegativeBar getNegativeBar() {
        return negativeBar;
    }

    int getGradient() {
        return gradient;
    }

    void setGradient(int gradient) {
        this.gradient = gradient;
    }

    int getAxisPosition() {
        return axisPosition;
    }

    void setAxisPosition(int axisPosition) {
        this.axisPosition = axisPosition;
    }

    Band getAxisColor() {
        return axisColor;
    }

    int getDirection() {
        return direction;
    }

    void setDirection(int direction) {
        this.direction = direction;
    }

    /** A data bar's border: mode 0 none, 1 drawn in color. */
    static class Border {
        private int mode;
        private final Band color = new Band(true);

        int getMode() {
            return mode;
        }

        void setMode(int mode) {
            this.mode = mode;
        }

        Band getColor() {
            return color;
        }
    }

    /** The bars of negative values: mode 0 uses the colour given here, 1 the positive bar's. */
    static class NegativeBar {
        private int fillMode = 1;
        private int borderMode = 1;
        private final Band fillColor = new Band(true);
        private final Band borderColor = new Band(true);

        int getFillMode() {
            return fillMode;
        }

        void setFillMode(int fillMode) {
            this.fillMode = fillMode;
        }

        int getBorderMode() {
            return borderMode;
        }

        void setBorderMode(int borderMode) {
            this.borderMode = borderMode;
        }

        Band getFillColor() {
            return fillColor;
        }

        Band getBorderColor() {
            return borderColor;
        }
    }
}
