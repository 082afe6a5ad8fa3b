package app.image.codec;

/**
 * Collects the text of PDF content (operators, operands, arrays) as it is written.
 */
public class PathFormatter {
    /** Appends a number as PDF writes it: at most four decimals, no exponent, "0" for -0. */
    public static void appendNumber(float value, StringBuilder sb) {
        String s = String.format(java.util.Locale.ROOT, "%.4f", value);
        s = s.indexOf('.') < 0 ? s : s.replaceAll("0+$", "").replaceAll("\\.$", "");
        sb.append(s.equals("-0") ? "0" : s);
    }

    /** Appends "x y". */
    public static void appendPoint(app.chart.common.util.geom.Point point, StringBuilder sb) {
        appendNumber(point.getX(), sb);
        sb.append(' ');
        appendNumber(point.getY(), sb);
    }

    /** Appends the points' coordinates separated by spaces. */
    public static void appendPoints(app.chart.common.util.geom.Point[] points, StringBuilder sb) {
        for (int i = 0; i < points.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            appendPoint(points[i], sb);
        }
    }

    /** Appends the numbers as a PDF array: "[1 2 3]". */
    public static void appendArray(float[] values, StringBuilder sb) {
        sb.append('[');
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            appendNumber(values[i], sb);
        }
        sb.append(']');
    }

    private final StringBuilder text = new StringBuilder();

    public void write(String s) {
        text.append(s);
    }

    /** The text written so far. */
    @Override
    public String toString() {
        return text.toString();
    }
}
