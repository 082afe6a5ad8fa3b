package app.chart;

import java.time.LocalDate;
import java.util.ArrayList;

/**
 * Category lists of the chart axes read as numbers: a date category becomes its day serial, so
 * date axes can place and compare categories.
 */
final class ListOps {

    private static final long DAY_ZERO_1900 = LocalDate.of(1899, 12, 30).toEpochDay();
    private static final long DAY_ZERO_1904 = LocalDate.of(1904, 1, 1).toEpochDay();

    /**
     * Layout spacing of an AutoFitTextItem chart, in pixels: the free border inside the chart on
     * each side (padding, inset), the legend's distance from the chart edge (margin) and between
     * the legend and the plot (gap).
     */
    static final int padding = 5;
    static final int inset = padding;
    static final int margin = 5;
    static final int gap = 5;
    // The names the 3-D layout (AxisGeometry) and the chart item read these by.
    static final int defaultMargin = padding;
    static final int defaultSpacing = gap;
    static final int frameInset = inset;
    static final int PADDING = padding;

    private ListOps() {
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

    /** A category as the whole day serial (or index) it stands for. */
    static int toKey(Object value, boolean date1904) {
        return (int) toNumber(value, date1904);
    }

    static int toIndex(Object value, boolean date1904) { return toKey(value, date1904); }

    /**
     * The categories in their given order, each as its number (see toNumber); a category that is
     * no number is kept as it is.
     */
    static ArrayList normalize(ArrayList categories, boolean date1904) {
        ArrayList result = new ArrayList(categories.size());
        for (Object category : categories) {
            double number = toNumber(category, date1904);
            result.add(Double.isNaN(number) ? category : (Object) Double.valueOf(number));
        }
        return result;
    }

    static ArrayList collectRows(ArrayList rows, boolean date1904) { return normalize(rows, date1904); }

    /**
     * Whether the shape type draws horizontal bars (box, cylinder, cone and pyramid; clustered,
     * stacked and 100%): 9-11, 24-26, 31-33 and 53-55. Their value axis runs across the plot.
     */
    static boolean isHorizontalType(int shapeType) {
        switch (shapeType) {
            case 9: case 10: case 11:
            case 24: case 25: case 26:
            case 31: case 32: case 33:
            case 53: case 54: case 55:
                return true;
            default:
                return false;
        }
    }
}
