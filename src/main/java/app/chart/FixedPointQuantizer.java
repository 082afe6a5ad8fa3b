package app.chart;

/**
 * A fixed-point quantizer: a size becomes whole units of 1/value (value 100: hundredths), and
 * toValue turns units back into the size.
 */
class FixedPointQuantizer implements Quantizer {
    private final double value;

    FixedPointQuantizer(double value) {
        this.value = value;
    }

    @Override
    public int quantize(double size) {
        return (int) Math.round(size * value);
    }

    /** Units (a quantized size or sum) back as a size: units divided by the value. */
    double toValue(int units) {
        return units / value;
    }
}
