package app.chart;

/** Small helpers of the page export. */
final class ExportUtil {
    private ExportUtil() {
    }

    /** Whether the shape is left out of the page. */
    static boolean isHidden(DrawingShape shape) {
        return shape.isHidden();
    }

    /** The number in decimal, padded with zeros to at least digits digits (7, 3 gives "007"). */
    static String padNumber(int number, int digits) {
        StringBuilder text = new StringBuilder(Integer.toString(number));
        while (text.length() < digits) {
            text.insert(0, '0');
        }
        return text.toString();
    }
}
