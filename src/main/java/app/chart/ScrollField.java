package app.chart;

/**
 * A scroll bar control (kind 10).
 */
class ScrollField extends RangeField {

    ScrollField(DrawingShape shape) {
        super(shape);
    }

    @Override
    int getKind() {
        return 10;
    }
}
