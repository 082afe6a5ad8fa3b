package app.chart;

/**
 * A scroll bar form control (type 17): a value between a minimum and a maximum, with the spin
 * button's members.
 */
class FieldData extends ShapeFormat {

    FieldData(ShapeList shapes) {
        super(shapes, 17);
    }
}
