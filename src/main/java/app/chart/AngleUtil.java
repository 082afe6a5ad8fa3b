package app.chart;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Helpers of the category and date axes: angles in degrees, category values as day serials and
 * the edge of the value axis that stacked bars grow from.
 */
final class AngleUtil {

    private AngleUtil() {
    }

    static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    /** An angle in degrees rounded half up to a whole degree. */
    static int normalizeAngle(double degrees) {
        return (int) Math.floor(degrees + 0.5);
    }

    static double toNumber(Object value, boolean date1904) { return ListOps.toNumber(value, date1904); }
    static int normalize(Object key, boolean date1904) { return ListOps.toKey(key, date1904); }
    static ArrayList reorder(ArrayList categories, boolean date1904) { return ListOps.normalize(categories, date1904); }
    static ArrayList collectCategories(ArrayList categories, boolean date1904) { return ListOps.normalize(categories, date1904); }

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
