package app.chart;

/**
 * A brush that also measures text: how many width units, characters or fill strings still fit
 * the width of a cell next to a given text. The formatter asks it when it pads or repeats.
 */
abstract class BaseMeasurer extends BrushStyle {
    /** How many units (widest digits) still fit next to text. */
    protected abstract int countFitting(String text);

    /** How many copies of ch still fit next to text. */
    public abstract int countFittingChar(String text, char ch);

    /** How many copies of fill still fit next to text. */
    public abstract int countFittingString(String text, String fill);

    /** The width of one unit (the widest digit) of the segment's font, unscaled and unrounded. */
    protected double measureWidth(MeasureSegment segment) {
        return segment.measureUnit(false, 1.0);
    }
}
