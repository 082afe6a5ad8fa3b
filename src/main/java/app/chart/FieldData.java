package app.chart;

/**
 * A scroll bar form control (type 17): a value between a minimum and a maximum.
 */
class FieldData extends DrawingShape {
    int minimum;
    int maximum = 100;
    int value;
    /** The step of one click and of one page, and whether the control lies horizontally. */
    int increment = 1;
    int page = 10;
    boolean horizontal;

    FieldData(ShapeList shapes) {
        super(shapes, 17, shapes);
    }

    void copyFrom(FieldData other, ResourceIdMapper mapper) {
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
