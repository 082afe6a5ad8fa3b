package app.chart;

/**
 * A gradient fill of a cell format: "linear" (turned by angle, in degrees) or "path" (spreading
 * from the rectangle left, right, top, bottom, as fractions of the cell), with its colour stops:
 * positions[i] (0.0 to 1.0) places the stop of colour bands[i].
 */
class GradientFill {
    String type = "linear";
    int angle;
    double left;
    double right;
    double top;
    double bottom;
    double[] positions;
    Band[] bands;

    /** Gives the format this gradient as its fill. */
    static void apply(GradientFill fill, TableStyleElement format) {
        format.setGradientFill(fill);
    }

    static void applyTo(GradientFill fill, TableStyleElement format) {
        apply(fill, format);
    }
}
