package app.chart;

import app.image.codec.Brush;

/**
 * The line format of one element of an AutoFitTextItem chart: an axis line, major or minor
 * gridlines, a series' drop, high-low or connector lines, a border. Value 0 turns the line off;
 * a new format is on, a black line one point wide.
 */
class ChartLineFormat implements ConfigHandle {

    private final AutoFitTextItem chart;
    private int value = 1;
    private Color color = Color.black();
    private float width = 1.0F;

    ChartLineFormat(AutoFitTextItem chart) {
        this.chart = chart;
    }

    /** Sets the line value; 0 means no line. */
    void setValue(int value) {
        this.value = value;
    }

    /** The line value (its type); 0 means no line. */
    int getType() {
        return value;
    }

    /** Whether the line is drawn. */
    boolean isVisible() {
        return value != 0;
    }

    @Override
    public boolean isEnabled() {
        return isVisible();
    }

    Color getColor() {
        return color;
    }

    void setColor(Color color) {
        this.color = color;
    }

    /** Whether the line keeps the automatic format (nothing set on it by the source). */
    boolean auto = true;

    boolean isAuto() {
        return auto;
    }

    float getWidth() {
        return width;
    }

    /** A pen in the line's colour and width. */
    Brush getStroke() {
        return new Brush(color, width);
    }

    /** Takes the other line's value, colour, width and automatic flag. */
    void copyFrom(ChartLineFormat other) {
        value = other.value;
        color = other.color;
        width = other.width;
        auto = other.auto;
    }

    /** Same line value, colour and width. */
    boolean isSameAs(ChartLineFormat other) {
        return other != null && value == other.value && width == other.width && color.equals(other.color);
    }
}
