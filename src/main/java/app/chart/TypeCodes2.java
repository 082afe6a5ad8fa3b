package app.chart;

/**
 * Maps a value class to the type code that formatters and token writers switch on: 3 boolean,
 * 7 short, 9 int, 14 double, 16 date, 18 string, 0 for any other class.
 */
final class TypeCodes2 {
    private TypeCodes2() {
    }

    static int codeOf(Class<?> type) {
        if (type == Boolean.class) {
            return 3;
        }
        if (type == Short.class) {
            return 7;
        }
        if (type == Integer.class) {
            return 9;
        }
        if (type == Double.class) {
            return 14;
        }
        if (CalendarDate.class.isAssignableFrom(type)) {
            return 16;
        }
        if (type == String.class) {
            return 18;
        }
        return 0;
    }
}
