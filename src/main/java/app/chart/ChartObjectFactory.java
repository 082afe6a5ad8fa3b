package app.chart;

/** Makes the form control for an object record's kind. */
final class ChartObjectFactory {
    private ChartObjectFactory() {
    }

    static FormObject create(int kind, Workbook3 document) {
        switch (kind) {
        case 1:
        case 5:
            return new TextObject();
        case 4:
            return new ListObject();
        case 6:
            return new ShapeObject();
        default:
            return new FormObject();
        }
    }
}
