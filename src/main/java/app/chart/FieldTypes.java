package app.chart;

/**
 * Pivot filter types. A handled type filters a field's items by the data field's aggregated
 * values (PivotLayout.removeUnmatched); the others filter by the items' own labels. Only the
 * top-count types (14, 43) are known from the slice and are handled before this test, so no
 * other type is treated as a value filter here (plainest reading; the type table is not in the
 * slice).
 */
final class FieldTypes {

    private FieldTypes() {
    }

    static boolean isHandledType(int type) {
        return type == 14 || type == 43;
    }
}
