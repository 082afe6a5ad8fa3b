package app.chart;

/** A parse result that its maker fills in: its type, value and number format. */
class MutableValue extends ColumnSpec {

    void setType(int type) {
        this.type = type;
    }

    void setFormat(String format) {
        setPattern(format);
    }
}
