package app.chart;

/**
 * A quantizer that gives every size the same whole value, so a sum over a range counts its
 * entries (times the value).
 */
class Constant implements Quantizer {
    private final double value;

    Constant(double value) {
        this.value = value;
    }

    @Override
    public int quantize(double ignored) {
        return (int) value;
    }
}
