package app.chart;

/** The value type codes of the format engine: 3 truth value, 9 whole number, 14 number, 16 date, 18 text. */
final class ValueTypes {
    private ValueTypes() {
    }

    static int typeOf(Class<?> type) {
        if (type == Boolean.class) {
            return 3;
        }
        if (type == Integer.class || type == Long.class || type == Short.class || type == Byte.class) {
            return 9;
        }
        if (CalendarDate.class.isAssignableFrom(type)) {
            return 16;
        }
        if (Number.class.isAssignableFrom(type)) {
            return 14;
        }
        return 18;
    }
}
