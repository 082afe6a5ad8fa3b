package app.chart;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Helpers of the category and date axes: angles in degrees, category values as day serials and
 * the edge of the value axis that stacked bars grow from.
 */
final class AngleUtil {

    private static final long DAY_ZERO_1900 = LocalDate.of(1899, 12, 30).toEpochDay();
    private static final long DAY_ZERO_1904 = LocalDate.of(1904, 1, 1).toEpochDay();

    private AngleUtil() {
    }

    static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    /** An angle in degrees rounded half up to a whole degree. */
    static int normalizeAngle(double degrees) {
        return (int) Math.floor(degrees + 0.5);
    }

    /**
     * A category value as a number: numbers as they are, dates as their day serial (counted from
     * 1904-01-01 in the 1904 date system), text parsed as a number; anything else is NaN.
     */
    static double toNumber(Object value, boolean date1904) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof CalendarDate) {
            CalendarDate d = (CalendarDate) value;
            long day = LocalDate.of(d.getYear(), d.getMonth(), d.getDay()).toEpochDay();
            return day - (date1904 ? DAY_ZERO_1904 : DAY_ZERO_1900);
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }

    /** A category key as the whole day serial (or index) it stands for. */
    static int normalize(Object key, boolean date1904) {
        return (int) toNumber(key, date1904);
    }

    /**
     * The categories of a date axis in their given order, each as its number (see toNumber); a
     * category that is no number is kept as it is.
     */
    static ArrayList reorder(ArrayList categories, boolean date1904) {
        ArrayList result = new ArrayList(categories.size());
        for (Object category : categories) {
            double number = toNumber(category, date1904);
            result.add(Double.isNaN(number) ? category : (Object) Double.valueOf(number));
        }
        return result;
    }

    static ArrayList collectCategories(ArrayList categories, boolean date1904) {
        return reorder(categories, date1904);
    }

    static int countOf(Collection items) {
        return items == null ? 0 : items.size();
    }

    /**
     * The edge of the value axis that stacked bars start from: 1 for the minimum when the whole
     * range lies above zero, 2 for the maximum when it lies below zero, else 0 (they start at zero).
     */
    static int findBaseEdge(ArrayList series, Axis valueAxis) {
        if (valueAxis.getMin() > 0.0) {
            return 1;
        }
        if (valueAxis.getMax() < 0.0) {
            return 2;
        }
        return 0;
    }
}
