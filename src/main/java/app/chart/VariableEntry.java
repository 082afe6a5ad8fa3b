package app.chart;

/**
 * A check box form control (type 11); its state is 0 unchecked, 1 checked, 2 mixed.
 */
class VariableEntry extends DrawingShape {
    int checkState;

    VariableEntry(ShapeList shapes) {
        super(shapes, 11, shapes);
    }

    void copyFrom(VariableEntry other, ResourceIdMapper mapper) {
        super.copyFrom(other, mapper);
        this.checkState = other.checkState;
    }

    int getCheckState() {
        return checkState;
    }

    int getState() {
        return getCheckState();
    }
}
