package app.chart;

/** A whole number read from text (type 4), kept exactly as a long. */
class NumericValue extends ColumnSpec {
    private long number;

    NumericValue() {
        type = 4;
    }

    long getNumber() {
        return number;
    }

    void setNumber(long number) {
        this.number = number;
        setValue(Double.valueOf(number));
    }
}
