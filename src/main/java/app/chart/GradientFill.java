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

    /**
     * The cell gradient a fill model read from a format extension describes: linear with its
     * angle (the model keeps 60000ths of a degree) or path, the fill-to rectangle (the model keeps
     * 1/100000) and the stops (the model keeps positions in percent).
     */
    static GradientFill from(FillModel model) {
        GradientFill fill = new GradientFill();
        Bounds2 bounds;
        if (model.getAngleValue() != null) {
            fill.type = "linear";
            fill.angle = model.getAngleValue().angle / DateConstants.angleUnitsPerDegree;
            bounds = model.getFallbackColor();
        } else {
            fill.type = "path";
            bounds = model.getColorValue() != null ? model.getColorValue() : new Bounds2();
        }
        fill.left = bounds.left / 100000.0;
        fill.right = bounds.right / 100000.0;
        fill.top = bounds.top / 100000.0;
        fill.bottom = bounds.bottom / 100000.0;
        ByteFilter stops = model.getPoints();
        fill.positions = new double[stops.getCount()];
        fill.bands = new Band[stops.getCount()];
        for (int i = 0; i < stops.getCount(); i++) {
            fill.positions[i] = stops.get(i).getRate() / 100.0;
            fill.bands[i] = stops.get(i).amount;
        }
        return fill;
    }
}
