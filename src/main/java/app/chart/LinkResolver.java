package app.chart;

/**
 * Binds a control's properties part to the form control of the shape it belongs to.
 */
class LinkResolver {

    /** A ctrlProp part takes the shape's form control; any other part is left unresolved. */
    void resolve(ControlProperties properties, DrawingShape shape, Workbook3 book) {
        if (properties.isCtrlProp() && shape != null) {
            properties.resolved = shape.getFormControl();
        }
    }
}
