package app.chart;

/**
 * A spin button form control (type 16): a value between a minimum and a maximum. The scroll bar
 * (FieldData, type 17) is the same control.
 */
class ShapeFormat extends DrawingShape {
    int minimum;
    int maximum = 100;
    int value;
    /** The step of one click and of one page, and whether the control lies horizontally. */
    int increment = 1;
    int page = 10;
    boolean horizontal;

    ShapeFormat(ShapeList shapes) {
        this(shapes, 16);
    }

    ShapeFormat(ShapeList shapes, int type) {
        super(shapes, type, shapes);
    }

    void copyFrom(ShapeFormat other, ResourceIdMapper mapper) {
        super.copyFrom(other, mapper);
        this.minimum = other.minimum;
        this.maximum = other.maximum;
        this.value = other.value;
        this.increment = other.increment;
        this.page = other.page;
        this.horizontal = other.horizontal;
    }

    int getMinimum() {
        return minimum;
    }

    int getMaximum() {
        return maximum;
    }

    int getValue() {
        return value;
    }

    int getMin() {
        return getMinimum();
    }

    int getMax() {
        return getMaximum();
    }

    int getCurrent() {
        return getValue();
    }

    int getIncrement() {
        return increment;
    }

    int getPage() {
        return page;
    }

    boolean isHorizontal() {
        return horizontal;
    }
}
