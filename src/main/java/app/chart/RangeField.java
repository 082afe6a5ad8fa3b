package app.chart;

/**
 * A form control with a value between a minimum and a maximum (scroll bar, spinner).
 */
abstract class RangeField extends RecordHandler {

    private int value;
    private int minimum;
    private int maximum = 100;

    RangeField(DrawingShape shape) {
        super(shape);
    }

    int getValue() {
        return value;
    }

    void setValue(int value) {
        this.value = value;
    }

    int getMinimum() {
        return minimum;
    }

    void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    int getMaximum() {
        return maximum;
    }

    void setMaximum(int maximum) {
        this.maximum = maximum;
    }
}
