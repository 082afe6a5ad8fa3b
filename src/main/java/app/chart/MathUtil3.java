package app.chart;

import java.math.BigDecimal;
import java.math.MathContext;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.geom.Size;
import app.viewer.core.document.model.shape.Dash;

/**
 * Number, rounding and small geometry helpers of the chart layouts: pixel rounding, base-10 log
 * scales, tick arithmetic without binary fraction noise, empty bounds, point arrays and text
 * measuring. The layouts call one operation under several names; each name is one line that calls
 * the one doing the work.
 */
final class MathUtil3 {

    private MathUtil3() {
    }

    // ---- rounding to whole pixels

    /** Rounds half up to the nearest int. */
    static int round(double value) {
        return (int) Math.floor(value + 0.5);
    }

    static int round(float value) {
        return round((double) value);
    }

    static int roundToInt(double value) { return round(value); }
    static int roundInt(double value) { return round(value); }
    static int toPixel(double value) { return round(value); }

    /** The largest int not above the value (a start coordinate). */
    static int floor(double value) {
        return (int) Math.floor(value);
    }

    static int roundDown(double value) { return floor(value); }
    static int floorInt(double value) { return floor(value); }
    static int toCoordinate(double value) { return floor(value); }

    /** The smallest int not below the value (an extent that must hold the whole content). */
    static int ceil(double value) {
        return (int) Math.ceil(value);
    }

    static int roundUp(double value) { return ceil(value); }
    static int ceilInt(double value) { return ceil(value); }
    static int toExtent(double value) { return ceil(value); }
    static int ceilToInt(float value) { return ceil(value); }

    static float roundUpFloat(double value) {
        return (float) Math.ceil(value);
    }

    /** Drops the fraction, towards zero. */
    static int toInt(double value) {
        return (int) value;
    }

    static float toFloat(double value) {
        return (float) value;
    }

    static float toFloat(int value) {
        return value;
    }

    /** A coordinate taken as it is: the layouts call these where a value is settled. */
    static float check(float value) { return value; }
    static float validate(float value) { return value; }
    static float snap(float value) { return value; }
    /** Pixels at the screen resolution as points (SpanMath multiplies by 20 for twips). */
    static float toTwips(int pixels) { return pixels * 72f / ScreenResolution.getScale(); }
    /** Points as pixels at the screen resolution. */
    static float fromTwips(float points) { return points * ScreenResolution.getScale() / 72f; }

    /** A copy of the rectangle moved and sized to whole pixels. */
    static Rect snapRect(Rect r) {
        return new Rect(round(r.getX()), round(r.getY()), round(r.getWidth()), round(r.getHeight()));
    }

    /** How many decimal places the value's shortest text has: 2.35 gives 2, 100 gives 0. */
    static int decimalPlaces(double value) {
        return Math.max(0, BigDecimal.valueOf(value).stripTrailingZeros().scale());
    }

    /** -1, 0 or 1 as a is below, equal to or above b. */
    static int compare(float a, double b) {
        return Double.compare(a, b);
    }

    // ---- log scales

    /** The base-10 logarithm, the scale of a logarithmic value axis. */
    static double log10(double value) {
        return Math.log10(value);
    }

    static double log(double value) { return log10(value); }
    static double toLog(double value) { return log10(value); }
    static double toLogScale(double value) { return log10(value); }
    static double logValue(double value) { return log10(value); }
    static double toScale(double value) { return log10(value); }

    /** Back from the log scale: 10 to the power of the value. */
    static double fromScale(double value) {
        return Math.pow(10.0, value);
    }

    static double fromLogScale(double value) { return fromScale(value); }

    // ---- tick arithmetic

    /** a + b in decimal, so 0.1 + 0.2 gives 0.3 and ticks stepped this way don't drift. */
    static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /** a - b in decimal. */
    static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    static double difference(double a, double b) { return subtract(a, b); }

    /**
     * a - b in decimal: IndexUtil's value axis drawers (paintLabels) name subtract so when they
     * compare the gap between two ticks with the major unit, as AxisLabelLayout does.
     */
    static double remainder(double a, double b) {
        return subtract(a, b);
    }

    /** The distance between two tick values. */
    static double floorToStep(double a, double b) {
        return Math.abs(subtract(a, b));
    }

    /** The value rounded to 15 significant digits, which drops binary noise such as 0.30000000000000004. */
    static double normalize(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(value).round(new MathContext(15)).doubleValue();
    }

    static float normalize(float value) {
        return (float) normalize((double) value);
    }

    /** The power of ten of the leading digit: 250 gives 2, 0.05 gives -2, 0 gives 0. */
    static int exponentOf(double value) {
        return value == 0.0 ? 0 : (int) Math.floor(Math.log10(Math.abs(value)));
    }

    static int exponent(double value) { return exponentOf(value); }

    /**
     * The value rounded to one decimal place below the given power of ten: with exponent 1 (a major
     * unit of 10 to 99) to whole units, with exponent -1 to hundredths.
     */
    static double roundToExponent(double value, int exponent) {
        return BigDecimal.valueOf(value).setScale(1 - exponent, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The largest multiple of step below the value: the next tick out past an axis end
     * (AxisHelper.adjustAxisTicks appends it as a new last tick).
     */
    static double floor(double value, double step) {
        return (Math.ceil(value / step) - 1) * step;
    }

    /** The smallest multiple of step above the value: the next tick out past an axis end. */
    static double ceilToStep(double value, double step) {
        return (Math.floor(value / step) + 1) * step;
    }

    // ---- dates

    /** The date of a serial day number; the 1904 system counts from 1904-01-01. */
    static CalendarDate toDate(double serial, boolean date1904) {
        return CalendarDate.fromDays(date1904 ? serial + 1462 : serial);
    }

    /** The serial day number of a date; the inverse of toDate. */
    static double toSerial(CalendarDate date, boolean date1904) {
        return date1904 ? date.getSerial() - 1462 : date.getSerial();
    }

    // ---- bounds, rectangles and points

    /**
     * The chart's outline rectangle in its viewport: the whole size, moved in by half the border
     * width on each side when the border is drawn, so the stroke stays inside. The chart itself is
     * not read.
     */
    static Rect insetBounds(Object chart, Size viewport, float lineWidth, boolean borderVisible) {
        float inset = borderVisible ? lineWidth / 2.0F : 0.0F;
        return new Rect(inset, inset, viewport.getWidth() - 2.0F * inset, viewport.getHeight() - 2.0F * inset);
    }

    /** insetBounds in whole pixels. */
    static Bounds computeBounds(Object chart, Size viewport, float lineWidth, boolean borderVisible) {
        return Bounds.fromRect(insetBounds(chart, viewport, lineWidth, borderVisible));
    }

    /** True when the bounds hold no area. */
    static boolean isEmpty(Bounds bounds) {
        return bounds.getWidth() <= 0 || bounds.getHeight() <= 0;
    }

    static boolean isEmptyBounds(Bounds bounds) { return isEmpty(bounds); }
    /** A new Bounds with the same corner and size. */
    static Bounds copyBounds(Bounds b) { return new Bounds(b.getX(), b.getY(), b.getWidth(), b.getHeight()); }

    static Rect copy(Rect r) {
        return new Rect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /** A copy of r with a negative width or height turned positive, x and y moved to the top left. */
    static Rect normalized(Rect r) {
        float x = Math.min(r.getX(), r.getX() + r.getWidth());
        float y = Math.min(r.getY(), r.getY() + r.getHeight());
        return new Rect(x, y, Math.abs(r.getWidth()), Math.abs(r.getHeight()));
    }

    static Point copy(Point p) {
        return new Point(p.getX(), p.getY());
    }

    /** Puts a new point at the origin into every slot, so a fresh array can be written through. */
    static Point[] fill(Point[] points) {
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point();
        }
        return points;
    }

    static Point[] init(Point[] points) { return fill(points); }
    static Point[] initPoints(Point[] points) { return fill(points); }
    static Point[] initialize(Point[] points) { return fill(points); }
    static Point[] fillPoints(Point[] points) { return fill(points); }
    static Point[] fillDefaults(Point[] points) { return fill(points); }

    // ---- fonts and text

    static Dash createFont(String name, float size, int style) {
        return new Dash(name, size, style);
    }

    static Dash createFont(String name, int size, int style) {
        return new Dash(name, size, style);
    }

    /**
     * Whether a line's measured height is replaced by the font size plus two points: the case of
     * a font whose family gives no em height to measure by.
     */
    static boolean usesScaledHeight(Dash font) {
        return font != null && font.getFamily().getEmHeight(font.getStyle()) <= 0;
    }

    /** A copy of the font. */
    static Dash createFont(Dash font) {
        return new Dash(font.getName(), font.getSize(), font.getStyle());
    }

    /** The size of the text in the font, wrapped to the given area. */
    static Size2 measureText(Canvas canvas, String text, Dash font, Size2 area) {
        return canvas.measureStringIn(text, font, area, null);
    }

    static Size2 measureText(Canvas canvas, String text, Dash font, Size area) {
        return measureText(canvas, text, font, new Size2(area.getWidth(), area.getHeight()));
    }

    /** The size of the text on one line; an empty text is measured as "A" when asked to. */
    static Size2 measureText(Canvas canvas, boolean emptyAsLetter, String text, Dash font) {
        return canvas.measureText(emptyAsLetter && (text == null || text.isEmpty()) ? "A" : text, font);
    }

    /** The number format of a code, for a label (shortForm asks for the short form of the text). */
    static ValueFormat createFormat(String code, boolean shortForm) {
        return new ValueFormat(code, shortForm);
    }

    /**
     * The drawn width in pixels of a border line style: 0 none; 1 thin, dashed, dotted, hair and
     * the thin dash styles; 2 the medium styles and slant dash-dot; 3 thick and double.
     */
    static int lineWidth(int style) {
        switch (style) {
            case 0:
                return 0;
            case 2:
            case 8:
            case 10:
            case 12:
            case 13:
                return 2;
            case 5:
            case 6:
                return 3;
            default:
                return 1;
        }
    }

    /** A width in pixels at dpi dots an inch, in points. */
    static double scaleWidth(int dpi, int pixels) {
        return pixels * 72.0 / dpi;
    }
}
