package app.chart;

/**
 * An option button form control (type 12).
 */
class MethodHandleEntry extends DrawingShape {
    boolean checked;

    MethodHandleEntry(ShapeList shapes) {
        super(shapes, 12, shapes);
    }

    void copyFrom(MethodHandleEntry other, ResourceIdMapper mapper) {
        super.copyFrom(other, mapper);
        this.checked = other.checked;
    }

    boolean isChecked() {
        return checked;
    }
}
